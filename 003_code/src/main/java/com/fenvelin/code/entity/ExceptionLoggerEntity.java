/*
 * Mutable bean for one recorded exception: its time, the exception text, the request parameters
 * and the URI. The tests hand these objects to a saver callback when a handler throws, then read
 * back uri, params and exception.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class ExceptionLoggerEntity {

	private Date ctime;
	private String exception;
	private String params;
	private String uri;

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
