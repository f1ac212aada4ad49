/*
 * Carries one request's log as a message body, with the same api, arguments, ip, project, memo,
 * type and requestIp fields as LogContextInfo. Where LogContextInfo keeps separate start and end
 * times, this keeps one respondTime and one Date.
 */
package com.fenvelin.code.common.message.general;

import com.fenvelin.code.common.message.BusinessMessage;
import java.util.Date;

/**
 * One request's log, collected by LogInterceptor and sent as LOG_COLLECT.
 */
public class LogMessage extends BusinessMessage {

	private String api;
	private String arguments;
	private String ip;
	private String project;
	/**
	 * A plain long, so it reads 0 when never set.
	 */
	private long respondTime;
	/**
	 * A Date rather than a long; it stays null until set.
	 */
	private Date time;
	private String memo;
	/**
	 * A String, so it can hold a LogType label such as access or exception.
	 */
	private String type;
	private String requestIp;

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getArguments() {
		return arguments;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public long getRespondTime() {
		return respondTime;
	}

	public void setRespondTime(long respondTime) {
		this.respondTime = respondTime;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRequestIp() {
		return requestIp;
	}

	public void setRequestIp(String requestIp) {
		this.requestIp = requestIp;
	}
}
