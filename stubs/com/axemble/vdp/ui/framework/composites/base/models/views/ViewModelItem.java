// Stand-in for the host platform's view line: column values, browsable column and hidden buttons.
package com.axemble.vdp.ui.framework.composites.base.models.views;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewModelItem {

	private final Object key;

	private final Map<String, Object> values = new HashMap<>();

	private final Set<String> hiddenButtons = new HashSet<>();

	private String browsableColumn;

	public ViewModelItem(Object key) {
		this.key = key;
	}

	public Object getKey() {
		return key;
	}

	public void setValue(String column, Object value) {
		values.put(column, value);
	}

	public Object getValue(String column) {
		return values.get(column);
	}

	public void setBrowsableColumn(String column) {
		this.browsableColumn = column;
	}

	public boolean isBrowsable() {
		return browsableColumn != null;
	}

	public void hideButton(String button) {
		hiddenButtons.add(button);
	}

	public boolean isButtonHidden(String button) {
		return hiddenButtons.contains(button);
	}
}
