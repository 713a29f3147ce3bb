// Stand-in for the host platform's list option.
package com.axemble.vdp.ui.framework.widgets.list;

public class Option {

	private final Object value;

	private final String label;

	public Option(Object value, String label) {
		this.value = value;
		this.label = label;
	}

	public Object getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
