// Stand-in for the host platform's exception for a missing object.
package com.axemble.vdoc.core.exceptions;

import com.axemble.vdoc.sdk.exceptions.SDKException;

public class MissingObjectException extends SDKException {

	private static final long serialVersionUID = 1L;

	public MissingObjectException(String message, String[] messageParameters) {
		super(message, messageParameters);
	}
}
