/*
 * Hotel order states with ids 0 to 14 in declaration order, so each id equals ordinal(); FINISHED
 * takes 0 rather than coming last, and LOCK and UNLOCK are 13 and 14.
 */
package com.fenvelin.code.entity;

public enum HotelOrderStatus {

	FINISHED(0, "已完成"), WAITING_FOR_PAY(1, "待付订金"), WAITING_FOR_PAY_ARRIVE(2, "待定金到账"), WAITING_FOR_CONFIRM(3, "待卖家确认"), BOOK_COMPLETE(4,
			"预约完成"), APPLY_CANCEL(5, "申请取消"), CONFIRM_CANCEL(6, "确认取消"), REFUNDING(7, "退款中"), REFUNDED(8,
			"退款完成"), CANCELED(9, "订单已取消"), REFUND_FAIL(10, "退款失败"), CHANGE(11, "申请修改"), CHANGE_SUCCESS(12,
			"订单修改成功"),LOCK(13,"订单锁定"),UNLOCK(14,"订单解锁");

	private final int id;
	private final String show;

	private HotelOrderStatus(int id, String show) {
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
