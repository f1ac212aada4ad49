/*
 * Links a hall id to a style id with a creation time, the same shape as CaseStyleEntity; setters
 * store values unchecked, and nulls are allowed.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class HallStyleRelationEntity {
	
	private String hallId;
	
	private String styleId;

	private Date ctime;

	public String getHallId() {
		return hallId;
	}

	public void setHallId(String hallId) {
		this.hallId = hallId;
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
