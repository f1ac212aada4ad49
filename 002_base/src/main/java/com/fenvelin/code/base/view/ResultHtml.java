package com.fenvelin.code.base.view;

/**
 * A body the converters write as text/html.
 */
public class ResultHtml {

	private final String text;

	/**
	 * The text is kept as given; this class does no escaping.
	 */
	public ResultHtml(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
