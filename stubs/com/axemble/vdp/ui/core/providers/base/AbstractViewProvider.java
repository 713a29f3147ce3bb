// Stand-in for the host platform's base of a selector's provider.
package com.axemble.vdp.ui.core.providers.base;

import com.axemble.vdoc.sdk.interfaces.runtime.INavigateContext;
import com.axemble.vdp.ui.framework.composites.base.CtlAbstractView;

import java.io.Serializable;

public abstract class AbstractViewProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	protected transient INavigateContext context;

	public AbstractViewProvider(INavigateContext context, CtlAbstractView view) {
		this.context = context;
	}

	public void init() {
	}

	public INavigateContext getContext() {
		return context;
	}

	/** The navigator the selector was opened from; here its own context. */
	public INavigateContext getRootNavigator() {
		return context;
	}
}
