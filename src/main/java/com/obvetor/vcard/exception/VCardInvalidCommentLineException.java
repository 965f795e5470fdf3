/*
 * Narrows VCardInvalidLineException, so handlers of invalid lines also catch this comment-line
 * case.
 */
package com.obvetor.vcard.exception;

public class VCardInvalidCommentLineException extends VCardInvalidLineException {
    public VCardInvalidCommentLineException() {
        super();
    }

    public VCardInvalidCommentLineException(String details) {
        super(details);
    }
}
