// Stand-in for the host platform's mapping structure with parameters.
package com.axemble.vdoc.sdk.components;

import com.axemble.vdoc.sdk.interfaces.IMappingStructure;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParameterizedMappingStructure implements IMappingStructure {

	private final String label;

	private final String dataType;

	private final Map<String, String> parameters = new LinkedHashMap<>();

	/** The arguments after the data type are not used by this stand-in. */
	public ParameterizedMappingStructure(String label, String name, String description, String dataType, boolean option1,
			boolean option2, int option3, Object option4, Object option5) {
		this.label = label;
		this.dataType = dataType;
	}

	public void addParameter(String key, String value) {
		parameters.put(key, value);
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getDataType() {
		return dataType;
	}

	@Override
	public Map<String, String> getParameters() {
		return parameters;
	}
}
