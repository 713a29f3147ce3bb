// Stand-in for the host platform's form widget.
package com.axemble.vdoc.sdk.interfaces.ui;

public interface IWidget {

	void setHidden(boolean hidden);
}
