/*
 * Holds one piece of text in a public field set at construction.
 */
package com.zalvarex.app.module.chat;

public class FaceText {
	public String text;

	public FaceText(String text) {
		this.text = text;
	}
}
