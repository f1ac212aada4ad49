/*
 * Enumerates shop page visit kinds, ids 0 to 3 matching ordinal(), held in public final fields and
 * returned by value() and show().
 */
package com.fenvelin.code.entity;

public enum VisitRecordType {

	SHOP_MEDIA(0, "视频浏览量"),
	SHOP_INDEX(1, "主页浏览量"),
	SHOP_ALBUM(2, "相册浏览量"),
	SHOP_CASE(3, "案例浏览量");
	
	public final int id;
	public final String show;

	private VisitRecordType(int id, String show) {
		this.id = id;
		this.show = show;
	}

	public int value() {
		return id;
	}

	public String show() {
		return show;
	}

}
