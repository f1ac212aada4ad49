/*
 * Holds one draw-cash record as plain mutable state. A worker id and an order-append id link it to
 * other records, and two int fields carry a percentage and an amount. Four strings reference an
 * attached file and up to three pictures, while a status enum and creation and update dates track
 * its progress. Every field has a getter and setter that read or replace it directly, with no
 * checks, defaults or derived values.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class OrderAppendDrawCashEntity {

	private String id;

	private String workerId;

	private String orderAppendId;
	/**
	 * 提取百分比
	 */
	private int drawCashPercent;
	/**
	 * 提现金额
	 */
	private int drawCashAmount;

	/**
	 * 文件id，预算批示
	 */
	private String fileId;
	/**
	 * 照片1
	 */
	private String pictureId1;
	/**
	 * 照片2
	 */
	private String pictureId2;
	/**
	 * 照片3
	 */
	private String pictureId3;

	/**
	 * Enum-typed, so only OrderAppendDrawCashStatus constants or null can be stored; it stays null
	 * until setStatus is called.
	 */
	private OrderAppendDrawCashStatus status;

	/**
	 * 创建时间
	 */
	private Date ctime;

	/**
	 * 更新时间
	 */
	private Date utime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getOrderAppendId() {
		return orderAppendId;
	}

	public void setOrderAppendId(String orderAppendId) {
		this.orderAppendId = orderAppendId;
	}

	public int getDrawCashPercent() {
		return drawCashPercent;
	}

	public void setDrawCashPercent(int drawCashPercent) {
		this.drawCashPercent = drawCashPercent;
	}

	public int getDrawCashAmount() {
		return drawCashAmount;
	}

	/**
	 * The amount is stored as given; this setter neither recomputes it from drawCashPercent nor
	 * checks the two against each other, and both start at 0.
	 */
	public void setDrawCashAmount(int drawCashAmount) {
		this.drawCashAmount = drawCashAmount;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getPictureId1() {
		return pictureId1;
	}

	public void setPictureId1(String pictureId1) {
		this.pictureId1 = pictureId1;
	}

	public String getPictureId2() {
		return pictureId2;
	}

	public void setPictureId2(String pictureId2) {
		this.pictureId2 = pictureId2;
	}

	public String getPictureId3() {
		return pictureId3;
	}

	public void setPictureId3(String pictureId3) {
		this.pictureId3 = pictureId3;
	}

	public OrderAppendDrawCashStatus getStatus() {
		return status;
	}

	public void setStatus(OrderAppendDrawCashStatus status) {
		this.status = status;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

}
