// Stand-in for the host platform's base of an object trigger: called on field changes and saves.
package com.axemble.vdoc.sdk.triggers.base;

import java.io.Serializable;

public abstract class BaseObjectTrigger<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public void onFieldChanged(T object, String fieldName, Object oldValue, Object newValue) {
	}

	public void onAfterSave(T object) {
	}
}
