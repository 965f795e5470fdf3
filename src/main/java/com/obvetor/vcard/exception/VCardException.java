/*
 * Checked root of the vCard exceptions; the details string becomes the message.
 */
package com.obvetor.vcard.exception;

public class VCardException extends Exception {
    public VCardException() {
        super();
    }

    public VCardException(String details) {
        super(details);
    }
}
