/*
 * Direct subtype of VCardException, outside the invalid-line and not-supported branches.
 */
package com.obvetor.vcard.exception;

public class VCardVersionException extends VCardException {
    public VCardVersionException() {
        super();
    }

    public VCardVersionException(String details) {
        super(details);
    }
}
