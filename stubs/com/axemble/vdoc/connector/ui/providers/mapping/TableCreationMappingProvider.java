// Stand-in for the host platform's mapping provider of a resource definition: its fields as sources.
package com.axemble.vdoc.connector.ui.providers.mapping;

import com.axemble.vdoc.sdk.components.ParameterizedMappingStructure;
import com.axemble.vdoc.sdk.interfaces.IMappingProvider;
import com.axemble.vdoc.sdk.interfaces.IMappingStructure;
import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IResourceDefinition;
import com.axemble.vdp.resource.classes.ITableCreation;

import java.util.ArrayList;
import java.util.List;

public class TableCreationMappingProvider implements IMappingProvider<ITableCreation> {

	private final IResourceDefinition definition;

	public TableCreationMappingProvider(Object tableCreation) {
		this.definition = (IResourceDefinition) tableCreation;
	}

	@Override
	public Object getValue(ITableCreation object, String name) {
		return null;
	}

	@Override
	public void setValue(ITableCreation object, String name, Object value) {
	}

	@Override
	public List<IMappingStructure> getValues() {
		List<IMappingStructure> values = new ArrayList<>();
		for (IProperty property : definition.getProperties()) {
			values.add(new ParameterizedMappingStructure(property.getName(), property.getName(), null, null, false, false, 1,
					null, null));
		}
		return values;
	}
}
