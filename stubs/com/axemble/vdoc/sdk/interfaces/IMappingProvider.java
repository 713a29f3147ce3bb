// Stand-in for the host platform's mapping provider: the structures one side of a mapping offers.
package com.axemble.vdoc.sdk.interfaces;

import java.util.List;

public interface IMappingProvider<T> {

	Object getValue(T object, String name);

	void setValue(T object, String name, Object value);

	List<IMappingStructure> getValues();
}
