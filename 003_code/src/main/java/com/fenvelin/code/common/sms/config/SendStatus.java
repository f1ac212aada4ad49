/*
 * Holds one statusbox entry of a delivery-status query: the mobile, the task id it belongs to, its
 * status, the receive time and an error code. All are kept as raw strings, so no format is assumed
 * for the time or the codes.
 */
package com.fenvelin.code.common.sms.config;

/**
 * One statusbox entry of a query reply.
 */
public class SendStatus {

	private String mobile;
	private String taskid;
	private String status;
	private String receivetime;
	private String errorcode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
