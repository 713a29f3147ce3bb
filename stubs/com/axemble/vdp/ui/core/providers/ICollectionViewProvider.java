// Stand-in for the host platform's provider of a selector's lines.
package com.axemble.vdp.ui.core.providers;

import com.axemble.vdp.ui.framework.composites.base.models.views.ViewModelItem;

import java.util.Collection;

public interface ICollectionViewProvider<T> {

	/** Called before getObjects, each time the view is filled. */
	default void beforeFetch() {
	}

	Collection<T> getObjects();

	ViewModelItem fetchLine(T object);
}
