// Stand-in for the host platform's form section: its entries, each shown or hidden.
package com.axemble.vdp.ui.framework.widgets;

import com.axemble.vdoc.sdk.interfaces.ui.IWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CtlSection {

	private final Map<String, Entry> entries = new LinkedHashMap<>();

	public Entry addEntry(String name) {
		Entry entry = new Entry(name);
		entries.put(name, entry);
		return entry;
	}

	public Entry getEntryByName(String name) {
		return entries.get(name);
	}

	public Collection<IWidget> getEntries() {
		return new ArrayList<>(entries.values());
	}

	/** One entry of a section. */
	public static class Entry implements IWidget {

		private final String name;

		private boolean hidden;

		private boolean displayLabel = true;

		Entry(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		public boolean isHidden() {
			return hidden;
		}

		public void setDisplayLabel(boolean displayLabel) {
			this.displayLabel = displayLabel;
		}
	}
}
