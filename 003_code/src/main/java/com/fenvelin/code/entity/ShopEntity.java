/*
 * Holds one shop's profile and counters: id, name, memo, cover picture and media ids, a set of
 * Integer metrics such as rates, counts, score, bond and order price, and creation and update
 * dates. Every field has a getter and setter that read or replace it directly. Nothing is
 * computed, so rates are stored values rather than results derived from the counts held alongside
 * them.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class ShopEntity {

	/** 标识 */
	private String id;

	/** 名称 */
	private String name;

	/** 点赞率 */
	private Integer praiseRate;

	/** 评论数量 */
	private Integer commentNum;

	/** 好评率 */
	private Integer goodCommentRate;

	/** 订金获取率 */
	private Integer depostRate;

	/** 案例成交量 */
	private Integer tradeNum;

	/** 案例预约量 */
	private Integer bespeakNum;

	/** 案例制作比率(已成交化妆量比上月取消订单量) */
	private Integer caseProductionRate;

	/** 取消订单率(订单取消量比上订单量) */
	private Integer cancelRate;

	/** 搜索状态(是否显示在搜索 0-显示 1-不显示) 默认0 */
	private Integer searchStatus;

	/** 分数 */
	private Integer score;

	/** 收藏量 */
	private Integer collectNum;

	/** 保证金 */
	private Integer bond;

	/** 商家备注 */
	private String memo;

	/** 商家封面照 */
	private String symbolPictureId;
	/** 封面视频 */
	private String symbolMediaId;
	/** 作品量 */
	private Integer productionNum;
	/** 浏览量 */
	private Integer browseNum;
	/** 订单总价 */
	private Integer orderPrice;
	/** 创建时间 */
	private Date ctime;
	/** 更新时间 */
	private Date utime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Every numeric field is an Integer, so an unset metric is null rather than 0, and arithmetic
	 * on it must handle null before unboxing.
	 */
	public Integer getPraiseRate() {
		return praiseRate;
	}

	public void setPraiseRate(Integer praiseRate) {
		this.praiseRate = praiseRate;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public Integer getGoodCommentRate() {
		return goodCommentRate;
	}

	public void setGoodCommentRate(Integer goodCommentRate) {
		this.goodCommentRate = goodCommentRate;
	}

	public Integer getDepostRate() {
		return depostRate;
	}

	public void setDepostRate(Integer depostRate) {
		this.depostRate = depostRate;
	}

	/**
	 * Trade and booking counts are plain stored numbers; this class never increments them, so they
	 * change only when a setter is called.
	 */
	public Integer getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(Integer tradeNum) {
		this.tradeNum = tradeNum;
	}

	public Integer getBespeakNum() {
		return bespeakNum;
	}

	public void setBespeakNum(Integer bespeakNum) {
		this.bespeakNum = bespeakNum;
	}

	/**
	 * Stored as given; nothing here divides cancelled orders by total orders to produce it.
	 */
	public Integer getCancelRate() {
		return cancelRate;
	}

	public void setCancelRate(Integer cancelRate) {
		this.cancelRate = cancelRate;
	}

	/**
	 * The 0 default named on the field is not applied here: a new object holds null until this
	 * setter runs, and any Integer is accepted, not just 0 or 1.
	 */
	public Integer getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(Integer searchStatus) {
		this.searchStatus = searchStatus;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(Integer collectNum) {
		this.collectNum = collectNum;
	}

	/**
	 * The setter stores any Integer, including negatives or null, with no unit conversion.
	 */
	public Integer getBond() {
		return bond;
	}

	public void setBond(Integer bond) {
		this.bond = bond;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * Holds only a picture id string, not the picture itself; symbolMediaId works the same way for
	 * the cover video.
	 */
	public String getSymbolPictureId() {
		return symbolPictureId;
	}

	public void setSymbolPictureId(String symbolPictureId) {
		this.symbolPictureId = symbolPictureId;
	}

	public String getSymbolMediaId() {
		return symbolMediaId;
	}

	public void setSymbolMediaId(String symbolMediaId) {
		this.symbolMediaId = symbolMediaId;
	}

	public Integer getProductionNum() {
		return productionNum;
	}

	public void setProductionNum(Integer productionNum) {
		this.productionNum = productionNum;
	}

	public Integer getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(Integer browseNum) {
		this.browseNum = browseNum;
	}

	/**
	 * Kept as a single Integer; the class does not sum any order amounts into it.
	 */
	public Integer getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(Integer orderPrice) {
		this.orderPrice = orderPrice;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	/**
	 * Nothing in this class touches utime, so it changes only through setUtime.
	 */
	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

	/**
	 * caseProductionRate is an Integer like the other rates and is also stored rather than
	 * computed.
	 */
	public Integer getCaseProductionRate() {
		return caseProductionRate;
	}

	public void setCaseProductionRate(Integer caseProductionRate) {
		this.caseProductionRate = caseProductionRate;
	}

}
