// Stand-in for the host platform's base of a connection type: the host sets its definition and checks it.
package com.axemble.vdoc.sdk.connectors;

import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;

import java.io.Serializable;

public abstract class BaseConnection<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient IConnectionDefinition<T> connectionDefinition;

	public IConnectionDefinition<T> getConnectionDefinition() {
		return connectionDefinition;
	}

	public void setConnectionDefinition(IConnectionDefinition<T> connectionDefinition) {
		this.connectionDefinition = connectionDefinition;
	}

	public abstract T getConnection();

	public abstract boolean validate() throws Exception;

	public abstract String getSuccessMessage(String locale);

	public abstract String getErrorMessage(String locale);
}
