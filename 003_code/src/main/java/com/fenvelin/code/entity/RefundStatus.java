/*
 * Enumerates refund review states, pairing final int ids 0 to 3 with Chinese labels that getShow
 * returns for display.
 */
package com.fenvelin.code.entity;

public enum RefundStatus {

	WATTING_AUDIT(0, "待主管审核"), 
	AUDIT_SUCCESS(1, "审核通过"), 
	AUDIT_FAIL(2, "审核失败"), 
	REFUND_SUCCESS(3, "退款成功");

	private final int id;
	private final String show;

	private RefundStatus(int id, String show) {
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
