// Stand-in for the host platform's base of a browsable selector's provider.
package com.axemble.vdp.ui.core.providers.base;

import com.axemble.vdoc.sdk.interfaces.runtime.INavigateContext;
import com.axemble.vdp.ui.framework.composites.base.CtlAbstractView;
import com.axemble.vdp.ui.framework.widgets.list.Option;

import java.util.Collection;

public abstract class AbstractBrowsableViewProvider extends AbstractViewProvider {

	private static final long serialVersionUID = 1L;

	public AbstractBrowsableViewProvider(INavigateContext context, CtlAbstractView view) {
		super(context, view);
	}

	protected void onBrowse(Object key) {
	}

	protected abstract Collection<Option> getRootOptions();

	protected abstract Collection<Option> getBrowsableOptions();

	/** What the view does when it opens: the root options. */
	public Collection<Option> open() {
		return getRootOptions();
	}

	/** What the view does when a browsable line is clicked. */
	public void browse(Object key) {
		onBrowse(key);
	}
}
