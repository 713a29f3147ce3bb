// Stand-in for the host platform's resource: values by field name over a definition.
package com.axemble.vdp.resource.domain;

import com.axemble.vdoc.sdk.interfaces.IResource;

import java.util.HashMap;
import java.util.Map;

public class Resource implements IResource {

	private final ResourceDefinition definition;

	private final Map<String, Object> values = new HashMap<>();

	public Resource(ResourceDefinition definition) {
		this.definition = definition;
	}

	@Override
	public Object getValue(String name) {
		return values.get(name);
	}

	@Override
	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	@Override
	public ResourceDefinition getDefinition() {
		return definition;
	}
}
