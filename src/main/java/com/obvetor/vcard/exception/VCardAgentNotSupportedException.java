/*
 * Narrows VCardNotSupportedException so callers can catch this case on its own.
 */
package com.obvetor.vcard.exception;

public class VCardAgentNotSupportedException extends VCardNotSupportedException{
	public VCardAgentNotSupportedException(){
		
	}
	public VCardAgentNotSupportedException(String details){
		super(details);
	}
}
