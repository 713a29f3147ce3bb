// Stand-in for the host platform's SDK exception: a runtime exception whose message may be a label key.
package com.axemble.vdoc.sdk.exceptions;

public class SDKException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SDKException() {
		super();
	}

	public SDKException(String message, String... messageParameters) {
		super(message);
	}

	public SDKException(String message, Throwable cause, String... messageParameters) {
		super(message, cause);
	}

	public SDKException(Throwable cause) {
		super(cause);
	}
}
