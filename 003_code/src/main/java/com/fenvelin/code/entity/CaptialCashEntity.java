/*
 * Mutable holder for one cash-out record: its String id, worker, user and bank card ids, amounts
 * before and after, a CaptialCashStatus and CaptialCashType, a bank stream code, creation and cash
 * times, an Alipay account, an int advanceType and a target id. It has no logic beyond getters and
 * setters.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class CaptialCashEntity {
	
	private String id;
	
	private String workerId;
	
	private String userBankCardId;
	
	/**
	 * amount, beforeAmount and afterAmount are boxed fields with int accessors, so each getter
	 * throws NullPointerException if read before its setter ran.
	 */
	private Integer amount;
	
	private Integer beforeAmount;
	
	private Integer afterAmount;
	
	private CaptialCashStatus status;
	
	private String bankStreamCode;
	
	private Date ctime;
	
	/**
	 * Kept separate from ctime; nothing here ties the two, so one may be null while the other is
	 * set.
	 */
	private Date cashTime;
	
	private String userId;
	
	private String userAlipay;
	
	private CaptialCashType type;
	
	/**
	 * A plain int rather than an enum like type, so it defaults to 0 and any value is accepted.
	 */
	private int advanceType;
	
	private String targetId;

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

	public String getUserBankCardId() {
		return userBankCardId;
	}

	public void setUserBankCardId(String userBankCardId) {
		this.userBankCardId = userBankCardId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getBeforeAmount() {
		return beforeAmount;
	}

	public void setBeforeAmount(int beforeAmount) {
		this.beforeAmount = beforeAmount;
	}

	public int getAfterAmount() {
		return afterAmount;
	}

	public void setAfterAmount(int afterAmount) {
		this.afterAmount = afterAmount;
	}

	public CaptialCashStatus getStatus() {
		return status;
	}

	public void setStatus(CaptialCashStatus status) {
		this.status = status;
	}

	public String getBankStreamCode() {
		return bankStreamCode;
	}

	public void setBankStreamCode(String bankStreamCode) {
		this.bankStreamCode = bankStreamCode;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public Date getCashTime() {
		return cashTime;
	}

	public void setCashTime(Date cashTime) {
		this.cashTime = cashTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAlipay() {
		return userAlipay;
	}

	public void setUserAlipay(String userAlipay) {
		this.userAlipay = userAlipay;
	}

	public CaptialCashType getType() {
		return type;
	}

	public void setType(CaptialCashType type) {
		this.type = type;
	}

	public int getAdvanceType() {
		return advanceType;
	}

	public void setAdvanceType(int advanceType) {
		this.advanceType = advanceType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
}
