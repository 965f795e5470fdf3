/*
 * Subtype of VCardException; catching it also catches VCardInvalidCommentLineException.
 */
package com.obvetor.vcard.exception;

public class VCardInvalidLineException extends VCardException {
    public VCardInvalidLineException() {
        super();
    }

    public VCardInvalidLineException(String detals) {
        super(detals);
    }
}
