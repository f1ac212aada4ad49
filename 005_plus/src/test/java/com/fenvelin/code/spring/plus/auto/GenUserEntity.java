/*
 * Entity that the generator reads for gen_user; its fields match the table's columns except score,
 * which the table lacks.
 */
package com.fenvelin.code.spring.plus.auto;

import java.util.Date;

public class GenUserEntity {
	private String id;
	private String userName;
	private Date ctime;
	private Date utime;
	/**
	 * No gen_user column; assertMapper expects it in neither the insert nor the result map.
	 */
	private double score;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public Date getCtime() { return ctime; }
	public void setCtime(Date ctime) { this.ctime = ctime; }
	public Date getUtime() { return utime; }
	public void setUtime(Date utime) { this.utime = utime; }
	public double getScore() { return score; }
	public void setScore(double score) { this.score = score; }
}
