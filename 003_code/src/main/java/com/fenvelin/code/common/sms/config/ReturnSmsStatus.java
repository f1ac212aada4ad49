/*
 * JAXB target for a status-query reply whose root element is returnsms, holding a list of
 * per-message statuses and an error block.
 */
package com.fenvelin.code.common.sms.config;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="returnsms")
public final class ReturnSmsStatus {
	
	/**
	 * Bound as element statusbox through the public getter and setter pair, as errorstatus is
	 * below.
	 */
	private List<SendStatus> statusbox;
	
	private ErrorStatus errorstatus;

	/**
	 * @param statusbox
	 * void
	 */
	public void setStatusbox(List<SendStatus> statusbox) {
		this.statusbox = statusbox;
	}

	/**
	 * @return
	 * List<SendStatus>
	 */
	public List<SendStatus> getStatusbox() {
		return statusbox;
	}

	/**
	 * @param errorstatus
	 * void
	 */
	public void setErrorstatus(ErrorStatus errorstatus) {
		this.errorstatus = errorstatus;
	}

	/**
	 * @return
	 * ErrorStatus
	 */
	public ErrorStatus getErrorstatus() {
		return errorstatus;
	}
	
}
