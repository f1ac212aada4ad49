/*
 * Describes one SMS account from sms/sms.xml: its name and id, the login account and password, and
 * separate addresses for sending and for status queries.
 */
package com.fenvelin.code.common.sms.config;

/**
 * One entry of sources in sms/sms.xml.
 */
public class SmsSource {

	private String name;
	private String id;
	private String account;
	private String password;
	/**
	 * The send and status addresses are separate fields, so one source can point them at different
	 * endpoints.
	 */
	private String sendUrlAddress;
	private String statusUrlAddress;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSendUrlAddress() {
		return sendUrlAddress;
	}

	public void setSendUrlAddress(String sendUrlAddress) {
		this.sendUrlAddress = sendUrlAddress;
	}

	public String getStatusUrlAddress() {
		return statusUrlAddress;
	}

	public void setStatusUrlAddress(String statusUrlAddress) {
		this.statusUrlAddress = statusUrlAddress;
	}
}
