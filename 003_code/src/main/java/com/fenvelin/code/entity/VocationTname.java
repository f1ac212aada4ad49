/*
 * The same five vocations in a different id order: makeup artist is 0 here but 4 in VoactionType,
 * so an id from one enum cannot be looked up in the other.
 */
package com.fenvelin.code.entity;

public enum VocationTname {

	HUAZHUANGSHI001(0, "化妆师"),
	CEHUASHI001(1, "策划师"),
	ZHUCHIREN001(2, "主持人"),
	SHEYINSHI001(3, "摄影师"),
	SHEXIANGSHI001(4, "摄像师");

	private final int id;
	private final String show;

	private VocationTname(int id, String show) {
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
