// Stand-in for the host platform's checked workflow module exception.
package com.axemble.vdoc.sdk.exceptions;

public class WorkflowModuleException extends Exception {

	private static final long serialVersionUID = 1L;

	public WorkflowModuleException(String message) {
		super(message);
	}
}
