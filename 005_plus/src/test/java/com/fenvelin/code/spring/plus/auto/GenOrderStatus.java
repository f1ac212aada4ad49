package com.fenvelin.code.spring.plus.auto;

/** Ids run against the declaration order. */
public enum GenOrderStatus {
	/**
	 * OPEN is 1 and CLOSED 0, so no constant's id equals its ordinal.
	 */
	OPEN(1), CLOSED(0);

	private final int id;

	GenOrderStatus(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
