// Stand-in for the host platform's view that shows a selector's lines.
package com.axemble.vdp.ui.framework.composites.base;

public class CtlAbstractView {
}
