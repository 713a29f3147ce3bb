// Stand-in for the host platform's image widget.
package com.axemble.vdp.ui.framework.widgets;

public class CtlImage {

	private final String uri;

	public CtlImage(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
