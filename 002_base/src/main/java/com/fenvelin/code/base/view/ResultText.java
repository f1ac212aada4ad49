package com.fenvelin.code.base.view;

/**
 * A body the converters write as text/plain.
 */
public class ResultText {

	private final String text;

	/**
	 * The text is kept unchanged; the media type follows from this wrapper type.
	 */
	public ResultText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
