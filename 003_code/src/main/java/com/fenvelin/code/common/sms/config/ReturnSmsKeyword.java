/*
 * JAXB target for a keyword check's reply. It shares the returnsms root with the other replies, so
 * only the class given to the unmarshaller tells them apart.
 */
package com.fenvelin.code.common.sms.config;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reply to action=checkkeyword.
 */
@XmlRootElement(name="returnsms")
public class ReturnSmsKeyword {

	private String returnstatus;
	private String message;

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
}
