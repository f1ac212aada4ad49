/*
 * Holds one comment on a user service worker task: its id, the task id it belongs to, the
 * commenter's role enum and role id, the text, a status enum, up to nine picture ids, and creation
 * and update dates. Each field has a getter and setter that read or replace it directly, with no
 * checks.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class UserServiceWorkerTaskCommentEntity {

	private String id;
	/**
	 * Links the comment to its task by id string only; no task object is held.
	 */
	private String userServiceWorkerTaskId;
	/**
	 * Together with commentRoleId this identifies who wrote the comment; the class does not check
	 * that the id matches the role.
	 */
	private UserServiceWorkerTaskCommentRole commentRole;
	private String commentRoleId;
	private String text;
	/**
	 * Enum-typed, so only UserServiceWorkerTaskCommentStatus constants or null fit; null until
	 * set.
	 */
	private UserServiceWorkerTaskCommentStatus status;
	/**
	 * Nine separate picture slots; nothing enforces filling them in order, so pic1Id can be null
	 * while pic2Id is set.
	 */
	private String pic1Id;
	private String pic2Id;
	private String pic3Id;
	private String pic4Id;
	private String pic5Id;
	private String pic6Id;
	private String pic7Id;
	private String pic8Id;
	private String pic9Id;

	/**
	 * Both dates start null and change only through their setters.
	 */
	private Date ctime;
	private Date utime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserServiceWorkerTaskId() {
		return userServiceWorkerTaskId;
	}

	public void setUserServiceWorkerTaskId(String userServiceWorkerTaskId) {
		this.userServiceWorkerTaskId = userServiceWorkerTaskId;
	}

	public UserServiceWorkerTaskCommentRole getCommentRole() {
		return commentRole;
	}

	public void setCommentRole(UserServiceWorkerTaskCommentRole commentRole) {
		this.commentRole = commentRole;
	}

	public String getCommentRoleId() {
		return commentRoleId;
	}

	public void setCommentRoleId(String commentRoleId) {
		this.commentRoleId = commentRoleId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public UserServiceWorkerTaskCommentStatus getStatus() {
		return status;
	}

	public void setStatus(UserServiceWorkerTaskCommentStatus status) {
		this.status = status;
	}

	public String getPic1Id() {
		return pic1Id;
	}

	public void setPic1Id(String pic1Id) {
		this.pic1Id = pic1Id;
	}

	public String getPic2Id() {
		return pic2Id;
	}

	public void setPic2Id(String pic2Id) {
		this.pic2Id = pic2Id;
	}

	public String getPic3Id() {
		return pic3Id;
	}

	public void setPic3Id(String pic3Id) {
		this.pic3Id = pic3Id;
	}

	public String getPic4Id() {
		return pic4Id;
	}

	public void setPic4Id(String pic4Id) {
		this.pic4Id = pic4Id;
	}

	public String getPic5Id() {
		return pic5Id;
	}

	public void setPic5Id(String pic5Id) {
		this.pic5Id = pic5Id;
	}

	public String getPic6Id() {
		return pic6Id;
	}

	public void setPic6Id(String pic6Id) {
		this.pic6Id = pic6Id;
	}

	public String getPic7Id() {
		return pic7Id;
	}

	public void setPic7Id(String pic7Id) {
		this.pic7Id = pic7Id;
	}

	public String getPic8Id() {
		return pic8Id;
	}

	public void setPic8Id(String pic8Id) {
		this.pic8Id = pic8Id;
	}

	public String getPic9Id() {
		return pic9Id;
	}

	public void setPic9Id(String pic9Id) {
		this.pic9Id = pic9Id;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public Date getUtime() {
		return utime;
	}

	public void setUtime(Date utime) {
		this.utime = utime;
	}

}
