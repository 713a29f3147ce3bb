// Stand-in for the host platform's form document: its fields by name.
package com.axemble.vdp.ui.core.document;

import com.axemble.vdp.ui.framework.document.AbstractField;

import java.util.LinkedHashMap;
import java.util.Map;

public class GenericDocument {

	private final Map<String, AbstractField> fields = new LinkedHashMap<>();

	public AbstractField getAbstractFieldByName(String name) {
		return fields.get(name);
	}

	public void addField(String name, AbstractField field) {
		fields.put(name, field);
	}
}
