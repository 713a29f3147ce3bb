// Stand-in for the host platform's base of a connection type's editor.
package com.axemble.vdoc.sdk.connectors;

import java.io.Serializable;

public class BaseConnectionEditor implements Serializable {

	private static final long serialVersionUID = 1L;
}
