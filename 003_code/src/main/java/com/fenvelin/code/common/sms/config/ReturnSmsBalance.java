/*
 * JAXB target for a balance query's returnsms reply. JAXB binds children through these getter and
 * setter property names, so renaming one unbinds its element.
 */
package com.fenvelin.code.common.sms.config;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reply to action=overage.
 */
@XmlRootElement(name="returnsms")
public class ReturnSmsBalance {

	private String returnstatus;
	private String message;
	private String payinfo;
	/**
	 * overage and sendTotal are bound as text. Parse them before doing arithmetic.
	 */
	private String overage;
	private String sendTotal;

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

	public String getPayinfo() {
		return payinfo;
	}

	public void setPayinfo(String payinfo) {
		this.payinfo = payinfo;
	}

	public String getOverage() {
		return overage;
	}

	public void setOverage(String overage) {
		this.overage = overage;
	}

	public String getSendTotal() {
		return sendTotal;
	}

	public void setSendTotal(String sendTotal) {
		this.sendTotal = sendTotal;
	}
}
