/*
 * Holds the target service name, the method name and a payload of any type for a call that runs
 * asynchronously.
 */
package com.fenvelin.code.service;

public class AsyncCallMessage {

	private String callServiceName;
	private String callMethodName;
	private Object data;

	public String getCallServiceName() {
		return callServiceName;
	}

	public void setCallServiceName(String callServiceName) {
		this.callServiceName = callServiceName;
	}

	public String getCallMethodName() {
		return callMethodName;
	}

	public void setCallMethodName(String callMethodName) {
		this.callMethodName = callMethodName;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Same effect as setData: it replaces the payload and does not add to it.
	 */
	public void putData(Object data) {
		this.data = data;
	}
}
