/*
 * Enum whose constructor pairs an int id with a display string, both exposed read-only through the
 * getters.
 */
package com.fenvelin.code.entity;

public enum UserServiceWorkerTaskCommentRole {

	;

	private final int id;
	private final String show;

	private UserServiceWorkerTaskCommentRole(int id, String show) {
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
