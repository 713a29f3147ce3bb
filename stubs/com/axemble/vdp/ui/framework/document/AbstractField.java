// Stand-in for the host platform's form field: its value lives in the edited resource.
package com.axemble.vdp.ui.framework.document;

import com.axemble.vdoc.sdk.interfaces.IResource;
import com.axemble.vdp.ui.framework.components.events.ChangeEvent;
import com.axemble.vdp.ui.framework.components.listeners.ChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AbstractField {

	private final String name;

	private final IResource resource;

	private final List<ChangeListener> listeners = new ArrayList<>();

	public AbstractField(String name, IResource resource) {
		this.name = name;
		this.resource = resource;
	}

	public Object getValue() {
		return resource.getValue(name);
	}

	/** Stores the value into the edited resource, then fires the change listeners. */
	public void setValue(Object value) {
		setValueNoEvents(value);
		for (ChangeListener listener : new ArrayList<>(listeners)) {
			listener.onChange(new ChangeEvent(this));
		}
	}

	public void setValueNoEvents(Object value) {
		resource.setValue(name, value);
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}
}
