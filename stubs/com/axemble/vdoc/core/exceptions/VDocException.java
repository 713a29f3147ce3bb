// Stand-in for the host platform's core runtime exception.
package com.axemble.vdoc.core.exceptions;

public class VDocException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VDocException(Throwable cause) {
		super(cause);
	}
}
