/*
 * Log kinds with a numeric id and a lowercase label: access is 0 and exception is 1.
 */
package com.fenvelin.code.common.log;

public enum LogType {

	ACCESS(0, "access"),
	EXCEPTION(1, "exception");

	private final int id;
	private final String show;

	private LogType(int id, String show) {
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
