/*
 * Subtype of VCardNotSupportedException, so handlers of unsupported content catch it too.
 */
package com.obvetor.vcard.exception;

public class VCardNestedException extends VCardNotSupportedException {
    public VCardNestedException() {
        super();
    }

    public VCardNestedException(String details) {
        super(details);
    }
}
