// Stand-in for the host platform's editor sheet: pages holding named sections.
package com.axemble.vdp.ui.framework.widgets;

import java.util.HashMap;
import java.util.Map;

public class CtlSheet {

	private final Map<String, Page> pages = new HashMap<>();

	public Page getPage(String name) {
		return pages.computeIfAbsent(name, n -> new Page());
	}

	/** One page of the sheet. */
	public static class Page {

		private final Map<String, CtlSection> sections = new HashMap<>();

		public CtlSection getSubSectionByName(String name) {
			return sections.computeIfAbsent(name, n -> new CtlSection());
		}
	}
}
