/*
 * Mutable bean for one visited request: client ip, query parameters, URI and the two timestamps
 * ctime and ftime. InterceptorsTest expects the visit logger to fill both times and to take the ip
 * from the first X-Forwarded-For entry.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class VisitLoggerEntity {

	private Date ctime;
	private Date ftime;
	private String ip;
	private String params;
	private String uri;

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public Date getFtime() {
		return ftime;
	}

	public void setFtime(Date ftime) {
		this.ftime = ftime;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
