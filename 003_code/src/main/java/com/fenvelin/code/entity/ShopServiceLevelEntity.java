/*
 * Holds one shop's service-level record: its own id and shop id, initial and current level ids,
 * int flags for auto-run and two audit checks, two optional stage dates, creation and update
 * dates, and an upgrade memo. The field comments mirror database column names and types. All
 * twelve fields have getters and setters that read or replace them directly, with no checks.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class ShopServiceLevelEntity {
	/** ID varchar(50) NO PRI **/
	private String serviceId;
	/** 商家id shop_id NO varchar(50) **/
	private String shopId;
	/** 是否自动评级执行 auto_run NO int(11) **/
	private int autoRun;
	/** 初始化服务等级 initial_level_id NO varchar(50) **/
	private String initialLevelId;
	/** 当前服务等级 current_level_id NO varchar(50) **/
	private String currentLevelId;
	/** 是否审核整改期 levelb_audited NO int(11) **/
	private int levelBAudited;
	/** 是否审核整改结束 levelc_audited NO int(11) **/
	private int levelCAudited;
	/** 率先告警期时间,若为0则没设置 */
	private Date levelBTime;
	/** 整改期时间,若为0则没设置 */
	private Date levelCtime;
	/** ctime NO DATETIME CURRENT_TIMESTAMP **/
	private Date ctime;
	/** utime NO DATETIME CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP **/
	private Date utime;
	/** upgradeMemo NO varchar(5000) 升级备注 **/
	private String upgradeMemo;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * autoRun and the two audit flags are int, so a fresh object reads 0 for each, and any int is
	 * accepted, not just 0 or 1.
	 */
	public int getAutoRun() {
		return autoRun;
	}

	public void setAutoRun(int autoRun) {
		this.autoRun = autoRun;
	}

	public String getInitialLevelId() {
		return initialLevelId;
	}

	public void setInitialLevelId(String initialLevelId) {
		this.initialLevelId = initialLevelId;
	}

	/**
	 * Kept separate from initialLevelId; nothing here copies one into the other, so each must be
	 * set on its own.
	 */
	public String getCurrentLevelId() {
		return currentLevelId;
	}

	public void setCurrentLevelId(String currentLevelId) {
		this.currentLevelId = currentLevelId;
	}

	public int getLevelBAudited() {
		return levelBAudited;
	}

	public void setLevelBAudited(int levelBAudited) {
		this.levelBAudited = levelBAudited;
	}

	public int getLevelCAudited() {
		return levelCAudited;
	}

	public void setLevelCAudited(int levelCAudited) {
		this.levelCAudited = levelCAudited;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	/**
	 * The ON UPDATE default on the field describes the column; in this object utime changes only
	 * through setUtime.
	 */
	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

	/**
	 * Null when never set; the class does not treat a zero-valued time as unset, so that test is
	 * left to callers.
	 */
	public Date getLevelBTime() {
		return levelBTime;
	}

	public void setLevelBTime(Date levelBTime) {
		this.levelBTime = levelBTime;
	}

	public Date getLevelCtime() {
		return levelCtime;
	}

	public void setLevelCtime(Date levelCtime) {
		this.levelCtime = levelCtime;
	}

	public String getUpgradeMemo() {
		return upgradeMemo;
	}

	public void setUpgradeMemo(String upgradeMemo) {
		this.upgradeMemo = upgradeMemo;
	}

}
