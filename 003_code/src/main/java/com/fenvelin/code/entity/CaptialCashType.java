/*
 * Two constants that each pair a numeric id (BANK_CARD 0, ALIPAY 1) with a Chinese display label
 * returned by getShow.
 */
package com.fenvelin.code.entity;

public enum CaptialCashType {

	BANK_CARD(0, "银行卡"),
	ALIPAY(1, "支付宝");

	private final int id;
	private final String show;

	private CaptialCashType(int id, String show) {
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
