package com.fenvelin.code.base.exception;

/**
 * Business failure carrying the code, message and data that the exception resolvers write back.
 */
public class GeneralBusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Written back by the exception resolvers together with the message.
	 */
	private final String code;

	private final Object data;

	public GeneralBusinessException(String code, String message) {
		// This form carries no data, so getData() returns null.
		this(code, message, null);
	}

	public GeneralBusinessException(String code, String message, Object data) {
		super(message);
		this.code = code;
		this.data = data;
	}

	public String getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}
}
