/*
 * Plain getter and setter holder for an account record: identifiers, two balance counts, a salt
 * and pay password string, an Alipay account, a status and a version_lock counter; it has no logic
 * of its own.
 */
package com.fenvelin.code.entity;

public class CapitalEntity {
	
	private int id;
	
	private String userId;
	
	/**
	 * Balances are boxed Integers, so an unset value reads as null, not 0.
	 */
	private Integer freeBlance;
	
	private Integer frozenBlance;
	
	private String salt;
	
	private String payPasswd;
	
	private String alipayAccount;
	
	private Integer status;
	
	/**
	 * Primitive, so it starts at 0 and is never null, unlike status.
	 */
	private int version_lock;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getFreeBlance() {
		return freeBlance;
	}

	public void setFreeBlance(Integer freeBlance) {
		this.freeBlance = freeBlance;
	}

	public Integer getFrozenBlance() {
		return frozenBlance;
	}

	public void setFrozenBlance(Integer frozenBlance) {
		this.frozenBlance = frozenBlance;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getPayPasswd() {
		return payPasswd;
	}

	public void setPayPasswd(String payPasswd) {
		this.payPasswd = payPasswd;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public int getVersion_lock() {
		return version_lock;
	}

	public void setVersion_lock(int version_lock) {
		this.version_lock = version_lock;
	}
	
}
