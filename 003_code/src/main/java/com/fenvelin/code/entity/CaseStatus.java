/*
 * Case states with ids 0 to 3 that equal each constant's ordinal(); getShow returns the Chinese
 * label.
 */
package com.fenvelin.code.entity;

public enum CaseStatus {
	
	CASE_USED(0,"案例启用"),
	CASE_NONABLE_USED(1,"案例禁用"),
	CASE_DEPLOY(2,"案例申请"),
	CASE_DELETE(3,"案例删除")
	;
	
	private final int id;
	private final String show;
	
	private CaseStatus(int id, String show) {
		this.id = id;
		this.show = show;
	}

	public int getId() {
		return id;
	}

	public String getShow() {
		return show;
	}
	
}
