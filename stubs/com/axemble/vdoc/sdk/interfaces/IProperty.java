// Stand-in for the host platform's field of a resource definition.
package com.axemble.vdoc.sdk.interfaces;

public interface IProperty {

	String getName();

	IResourceDefinition getParentContext();
}
