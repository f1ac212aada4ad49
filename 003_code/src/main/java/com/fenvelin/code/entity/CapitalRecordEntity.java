/*
 * Holds one ledger entry: the linked account id, free and frozen balances before and after, the
 * amount, a CapitalRecordType, a related id, text and creation time. Numeric fields are stored
 * boxed but read and written through int accessors.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class CapitalRecordEntity {
	
	private int id;
	
	/**
	 * Boxed field behind an int getter, so reading it before any set unboxes null and throws
	 * NullPointerException; the same holds for the four balances and amt.
	 */
	private Integer workerCaptialId;
	
	private Integer preBlance;
	
	private Integer aftBlance;
	
	private Integer prefrozenBlance;
	
	private Integer aftfrozenBlance;
	
	/**
	 * CapitalRecordType ids are negative for some kinds, e.g. ADVANCE is -1, and positive for
	 * others, e.g. RECEIVE_BALANCE is 2.
	 */
	private CapitalRecordType recordType;
	
	private Integer amt;
	
	private String relateId;
	
	private String description;
	
	private Date ctime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWorkerCaptialId() {
		return workerCaptialId;
	}

	public void setWorkerCaptialId(int workerCaptialId) {
		this.workerCaptialId = workerCaptialId;
	}

	public int getPreBlance() {
		return preBlance;
	}

	public void setPreBlance(int preBlance) {
		this.preBlance = preBlance;
	}

	public int getAftBlance() {
		return aftBlance;
	}

	public void setAftBlance(int aftBlance) {
		this.aftBlance = aftBlance;
	}

	public int getPrefrozenBlance() {
		return prefrozenBlance;
	}

	public void setPrefrozenBlance(int prefrozenBlance) {
		this.prefrozenBlance = prefrozenBlance;
	}

	public int getAftfrozenBlance() {
		return aftfrozenBlance;
	}

	public void setAftfrozenBlance(int aftfrozenBlance) {
		this.aftfrozenBlance = aftfrozenBlance;
	}

	public CapitalRecordType getRecordType() {
		return recordType;
	}

	public void setRecordType(CapitalRecordType recordType) {
		this.recordType = recordType;
	}

	public int getAmt() {
		return amt;
	}

	public void setAmt(int amt) {
		this.amt = amt;
	}

	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
}
