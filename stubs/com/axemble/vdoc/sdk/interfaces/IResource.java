// Stand-in for the host platform's resource: named values over a definition.
package com.axemble.vdoc.sdk.interfaces;

public interface IResource {

	Object getValue(String name);

	void setValue(String name, Object value);

	IResourceDefinition getDefinition();
}
