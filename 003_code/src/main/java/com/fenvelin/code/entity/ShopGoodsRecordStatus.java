/*
 * Enumerates payment record states with int ids; the ids skip from 3 to 9 for the last constant,
 * so getId and ordinal() differ there.
 */
package com.fenvelin.code.entity;

public enum ShopGoodsRecordStatus {

	PAY_SUCCESS(0, "支付完成"), 
	PAYING(1, "支付中"), 
	PAY_FAIL(2, "支付失败"), 
	USED_FOR_ORDER(3, "确认订单使用交易券"),
	PAY_NVALID(9, "无效");

	private final int id;
	private final String show;

	private ShopGoodsRecordStatus(int id, String show) {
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
