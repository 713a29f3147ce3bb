// Stand-in for the host platform's resource definition: named fields, each with a value type.
package com.axemble.vdp.resource.domain;

import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdp.resource.classes.ITableCreation;

import java.util.ArrayList;
import java.util.List;

public class ResourceDefinition implements IResourceDefinition, ITableCreation {

	private final String protocolURI;

	private final List<Property> properties = new ArrayList<>();

	public ResourceDefinition(String protocolURI) {
		this.protocolURI = protocolURI;
	}

	public Property addProperty(String name) {
		Property property = new Property(name);
		properties.add(property);
		return property;
	}

	/** The field of that name, or null. */
	public Property getProperty(String name) {
		return properties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
	}

	@Override
	public String getProtocolURI() {
		return protocolURI;
	}

	@Override
	public List<Property> getProperties() {
		return properties;
	}

	/** One field. */
	public class Property implements IProperty {

		private final String name;

		Property(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public IResourceDefinition getParentContext() {
			return ResourceDefinition.this;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
