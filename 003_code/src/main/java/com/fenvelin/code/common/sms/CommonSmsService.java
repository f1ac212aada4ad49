/*
 * Field-backed BaseSmsService whose send switch, substitute number, remote host and whitelist are
 * all set through setters.
 */
package com.fenvelin.code.common.sms;

public class CommonSmsService extends BaseSmsService{
	
	/**
	 * 是否发送短信
	 */
	private boolean send;
	
	/**
	 * 测试环境手机号替换
	 */
	private String testMsisdn;
	
	/**
	 * 远端服务地址
	 */
	private String remoteHost;
	
	/**
	 * 白名单
	 */
	private String msisdnWhite;


	@Override
	public boolean sendAble() {
		return send;
	}


	@Override
	public String replaceMsisdn() {
		return testMsisdn;
	}


	@Override
	public String remoteHost() {
		return remoteHost;
	}


	public boolean isSend() {
		return send;
	}


	public void setSend(boolean send) {
		this.send = send;
	}


	public String getTestMsisdn() {
		return testMsisdn;
	}


	public void setTestMsisdn(String testMsisdn) {
		this.testMsisdn = testMsisdn;
	}


	public String getRemoteHost() {
		return remoteHost;
	}


	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}


	public String getMsisdnWhite() {
		return msisdnWhite;
	}


	public void setMsisdnWhite(String msisdnWhite) {
		this.msisdnWhite = msisdnWhite;
	}


	/**
	 * Replaces the base class's fixed whitelist with the configured msisdnWhite; getMsisdnWhite
	 * above returns the same field.
	 */
	@Override
	public String getMsisdnwhite() {
		return msisdnWhite;
	}

	
	
}
