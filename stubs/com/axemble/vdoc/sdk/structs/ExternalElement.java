// Stand-in for the host platform's external element: a key and label chosen from an outside system.
package com.axemble.vdoc.sdk.structs;

import java.io.Serializable;

public class ExternalElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String key;

	private final String label;

	private final String description;

	public ExternalElement(String key, String label, String description) {
		this.key = key;
		this.label = label;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return key + "|" + label;
	}
}
