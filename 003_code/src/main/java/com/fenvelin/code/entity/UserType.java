/*
 * Enumerates user kinds with ids 0 to 3 and labels, held in public final fields and also returned
 * by value() and show().
 */
package com.fenvelin.code.entity;

public enum UserType {

	OTHER(0, "其它"), USER_COMMON(1, "普通用户"), USER_WORKER(2, "职业用户"), USER_ENTERPRISE(3, "企业用户");

	public final int id;
	public final String show;

	private UserType(int id, String show) {
		this.id = id;
		this.show = show;
	}

	public int value() {
		return id;
	}

	public String show() {
		return show;
	}
}
