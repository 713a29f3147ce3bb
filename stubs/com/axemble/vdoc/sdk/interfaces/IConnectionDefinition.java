// Stand-in for the host platform's connection definition: typed values and the connection's client.
package com.axemble.vdoc.sdk.interfaces;

public interface IConnectionDefinition<T> {

	Object getValue(String name);

	/** Builds the registered connection class for this definition and returns its client. */
	T getConnection();
}
