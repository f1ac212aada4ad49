/*
 * Worker audit states with ids 0–3: passed, not passed, awaiting audit and awaiting going online;
 * id and show are public fields and also have getters.
 */
package com.fenvelin.code.entity;

/**
 * 工作者审核状态
 *
 */
public enum WorkerAuditStatus {
	
	AUDIT_PASSD(0, "审核通过 "),
	AUDIT_UNPASS(1, "审核未通过"),
	AUDIT_WAITING(2, "待审核"),
	AUDIT_WAITING_FOR_ONLINE(3, "待上线");

	public final int id;
	public final String show;

	private WorkerAuditStatus(int id, String show) {
		this.id = id;
		this.show = show;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the show
	 */
	public String getShow() {
		return show;
	}

}
