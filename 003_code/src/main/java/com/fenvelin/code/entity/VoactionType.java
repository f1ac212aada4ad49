/*
 * Gives five vocation codes ids 0–4 and Chinese labels (planner, host, photographer, videographer,
 * makeup artist); these ids differ from the ids VocationTname gives the same vocations.
 */
package com.fenvelin.code.entity;

public enum VoactionType {
	
    CEHUASHI001(0, "策划师"),
    ZHUCHIREN001(1, "主持人"),
    SHEYINSHI001(2, "摄影师"),
    SHEXIANGSHI001(3, "摄像师"),
    HUAZHUANGSHI001(4, "化妆师");
	
	private final int    id;
	private final String show;

	private VoactionType(int id, String show) {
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
