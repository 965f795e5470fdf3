/*
 * Subtype of VCardException and parent of VCardAgentNotSupportedException and
 * VCardNestedException.
 */
package com.obvetor.vcard.exception;

public class VCardNotSupportedException	 extends VCardException {
    public VCardNotSupportedException() {
        super();
    }

    public VCardNotSupportedException(String details) {
        super(details);
    }
}
