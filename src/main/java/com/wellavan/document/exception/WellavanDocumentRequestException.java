/*
 * SDK exception that carries an HTTP status code alongside its message. Constructors that take a
 * code store it through setCode; the others leave it at 0 until setCode is called.
 */
package com.wellavan.document.exception;

import com.axemble.vdoc.sdk.exceptions.SDKException;

/**
 * A Wellavan document error exception.
 *
 */
public class WellavanDocumentRequestException extends SDKException {

    private static final long serialVersionUID = -9141167841818361660L;

    /**
     * Http error code.
     */
    protected int code;

    public WellavanDocumentRequestException() {
        super();
    }

    /**
     * The message parameters go to SDKException together with the message; the code is set after
     * the superclass is built.
     */
    public WellavanDocumentRequestException(int code, String message, String... messageParameters) {
        super(message, messageParameters);
        setCode(code);
    }

    public WellavanDocumentRequestException(int code, String message, Throwable cause, String... messageParameters) {
        super(message, cause, messageParameters);
        setCode(code);
    }

    public WellavanDocumentRequestException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
