/*
 * JAXB target for a send's reply. Its root name is returnsms, like the balance and keyword
 * replies, so the caller must unmarshal with the class that matches the action it sent.
 */
package com.fenvelin.code.common.sms.config;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reply to action=send.
 */
@XmlRootElement(name="returnsms")
public class ReturnSmsSend {

	private String returnstatus;
	private String message;
	/**
	 * remainpoint and successCounts arrive as text, so a caller parses them before any arithmetic.
	 */
	private String remainpoint;
	private String taskID;
	private String successCounts;

	public String getReturnstatus() {
		return returnstatus;
	}

	public void setReturnstatus(String returnstatus) {
		this.returnstatus = returnstatus;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRemainpoint() {
		return remainpoint;
	}

	public void setRemainpoint(String remainpoint) {
		this.remainpoint = remainpoint;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getSuccessCounts() {
		return successCounts;
	}

	public void setSuccessCounts(String successCounts) {
		this.successCounts = successCounts;
	}
}
