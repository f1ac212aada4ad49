/*
 * Links a case id to a style id with a creation time; both ids are plain Strings with no checks,
 * so either may be null.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class CaseStyleEntity {
	
	private String caseId;
	
	private String styleId;

	private Date ctime;

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
	
}
