/*
 * Holds a shop's fee settings keyed by shopId: area, dress-trial and overnight fees, each kept as
 * a String with plain getters and setters, so no numeric parsing happens here.
 */
package com.fenvelin.code.entity;

public class ShopFeeEntity {

	private String shopId;
	/**
	 * 区域费用
	 */
	private String areaFee;
	/**
	 * 试穿费
	 */
	private String dressFee;
	/**
	 * 通宵费
	 */
	private String overtimeFee;
	
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getAreaFee() {
		return areaFee;
	}
	public void setAreaFee(String areaFee) {
		this.areaFee = areaFee;
	}
	public String getDressFee() {
		return dressFee;
	}
	public void setDressFee(String dressFee) {
		this.dressFee = dressFee;
	}
	public String getOvertimeFee() {
		return overtimeFee;
	}
	public void setOvertimeFee(String overtimeFee) {
		this.overtimeFee = overtimeFee;
	}
	
	
}
