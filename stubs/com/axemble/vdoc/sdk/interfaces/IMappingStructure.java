// Stand-in for the host platform's mapping structure: one entry a mapping side offers.
package com.axemble.vdoc.sdk.interfaces;

import java.util.Map;

public interface IMappingStructure {

	String getLabel();

	String getDataType();

	Map<String, String> getParameters();
}
