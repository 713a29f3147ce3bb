/*
 * Unchecked exception for technical failures in the document connector. Each constructor passes
 * its arguments straight to the matching RuntimeException constructor, so callers need no throws
 * clause.
 */
package com.wellavan.document.exception;

/**
 * A technical Wellavan document connector Exception.
 *
 */
public class WellavanDocumentConnectorException extends RuntimeException {

    public WellavanDocumentConnectorException() {
    }

    public WellavanDocumentConnectorException(String message) {
        super(message);
    }

    public WellavanDocumentConnectorException(String message, Throwable cause) {
        super(message, cause);
    }

    public WellavanDocumentConnectorException(Throwable cause) {
        super(cause);
    }

    public WellavanDocumentConnectorException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
