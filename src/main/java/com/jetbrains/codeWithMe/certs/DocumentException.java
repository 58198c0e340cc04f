/*
 * A checked refusal of a document or certificate; the two-argument form keeps the underlying error
 * as its cause.
 */
package com.jetbrains.codeWithMe.certs;

public class DocumentException extends Exception {
    public DocumentException(String message) {
        super(message);
    }

    public DocumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
