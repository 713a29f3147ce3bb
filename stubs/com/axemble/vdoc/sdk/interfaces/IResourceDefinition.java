// Stand-in for the host platform's resource definition: its fields.
package com.axemble.vdoc.sdk.interfaces;

import java.util.Collection;

public interface IResourceDefinition {

	String getProtocolURI();

	Collection<? extends IProperty> getProperties();
}
