/*
 * Binds an errorstatus element's error and remark, both kept as plain strings.
 */
package com.fenvelin.code.common.sms.config;

/**
 * The errorstatus element of a query reply.
 */
public class ErrorStatus {

	private String error;
	private String remark;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
