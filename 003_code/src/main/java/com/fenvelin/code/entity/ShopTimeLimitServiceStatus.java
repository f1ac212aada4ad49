/*
 * Enumerates stages of a time-limited shop service from application through audit to invalidity,
 * each pairing a final int id, 0 to 5 and equal to its ordinal, with a Chinese label.
 */
package com.fenvelin.code.entity;

public enum ShopTimeLimitServiceStatus {

	APPLY(0, "申请"), 
	APPLY_SUCCESS(1, "申请成功"), 
	WATTING_FOR_AUDIT(2, "待审核"), 
	AUDIT_SUCCESS_EXECUTEING(3, "认证成功开始执行"), 
	APPLAY_FAIL(4, "认证失败"),
	INVALID(5, "服务失效");

	private final int id;
	private final String show;

	private ShopTimeLimitServiceStatus(int id, String show) {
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
