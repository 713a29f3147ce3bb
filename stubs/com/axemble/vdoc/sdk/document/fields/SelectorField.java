// Stand-in for the host platform's selector field: the parameters handed to the selector it opens.
package com.axemble.vdoc.sdk.document.fields;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelectorField {

	private final Map<String, Object> parameters = new LinkedHashMap<>();

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
