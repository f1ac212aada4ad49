package com.fenvelin.code.spring.plus.message.bean;

import com.fenvelin.code.spring.plus.message.base.AbstractMessageBean;

import java.util.Map;

/**
 * A message that calls the MQCall method named call, its parameters bound by name from data.
 */
public class GeneralMessageBean extends AbstractMessageBean {

	private String call;

	/**
	 * Values are bound by parameter name, so entry order does not matter.
	 */
	private Map<String, Object> data;

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
