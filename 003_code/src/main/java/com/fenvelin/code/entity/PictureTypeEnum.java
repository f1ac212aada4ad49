/*
 * Enumerates picture categories, pairing ids 0 to 5, equal to declaration order, with Chinese
 * labels; both are set only by the constructor.
 */
package com.fenvelin.code.entity;

public enum PictureTypeEnum {

	WORKER_HEAD(0, "职业者头像"), 
	SHOP_PHOTO(1, "商铺相片"), 
	INDEX_3W(2, "3W首页轮播图片"), 
	WORKER_ID_PIC(3, "职业者证件照"), 
	CASE_PHOTO(4, "案例图片"),
	WEDDING_KEEPER_PIC(5, "婚礼管家头像");

	private int id;
	private String show;

	private PictureTypeEnum(int id, String show) {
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
