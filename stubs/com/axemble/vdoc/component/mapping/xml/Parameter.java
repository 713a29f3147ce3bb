// Stand-in for the host platform's mapping XML: a key/value parameter of an expression.
package com.axemble.vdoc.component.mapping.xml;

public class Parameter {

	private final String key;

	private final String value;

	public Parameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
