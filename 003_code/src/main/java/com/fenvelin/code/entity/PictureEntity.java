/*
 * Holds one stored picture: an id, a type enum, a related record id, the image file name, a
 * creation date, nullable width and height, nine cut file names and two int status codes. Each
 * field has a getter and setter that read or replace it directly, with no validation.
 */
package com.fenvelin.code.entity;

import java.util.Date;

public class PictureEntity {

	private String id;
	/**
	 * Enum-typed, so only PictureTypeEnum constants or null fit; null until set.
	 */
	private PictureTypeEnum type;
	/**
	 * Only an opaque id string; what it refers to is read together with type, and nothing in this
	 * class links the two.
	 */
	private String relateId;
	// 图片URL
	private String fileName;
	// 创建时间
	private Date ctime;
	// 宽度
	private Integer width;
	// 高度
	private Integer height;
	// 切成正方形的图片1
	private String fileNameCut1;
	// 切成正方形的图片2
	private String fileNameCut2;
	// 切成正方形的图片3
	private String fileNameCut3;
	// 切成正方形的图片4
	private String fileNameCut4;
	// 切成正方形的图片5
	private String fileNameCut5;
	// 切成正方形的图片6
	private String fileNameCut6;
	// 切成正方形的图片7
	private String fileNameCut7;
	// 切成正方形的图片8
	private String fileNameCut8;
	// 切成正方形的图片9
	private String fileNameCut9;
	// 0.正常，1.失效，2.访问不到，3.校正,4.审核通过
	private int status;
	// 截图状态，-1是已截图完成状态
	private int cutStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PictureTypeEnum getType() {
		return type;
	}

	public void setType(PictureTypeEnum type) {
		this.type = type;
	}

	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	/**
	 * Width and height are Integer, not int, so an unset size stays null instead of 0, and
	 * unboxing a null one into an int throws NullPointerException.
	 */
	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	/**
	 * The nine cut names are separate fields rather than an array, so code that walks them must
	 * call each numbered getter in turn.
	 */
	public String getFileNameCut1() {
		return fileNameCut1;
	}

	public void setFileNameCut1(String fileNameCut1) {
		this.fileNameCut1 = fileNameCut1;
	}

	public String getFileNameCut2() {
		return fileNameCut2;
	}

	public void setFileNameCut2(String fileNameCut2) {
		this.fileNameCut2 = fileNameCut2;
	}

	public String getFileNameCut3() {
		return fileNameCut3;
	}

	public void setFileNameCut3(String fileNameCut3) {
		this.fileNameCut3 = fileNameCut3;
	}

	public String getFileNameCut4() {
		return fileNameCut4;
	}

	public void setFileNameCut4(String fileNameCut4) {
		this.fileNameCut4 = fileNameCut4;
	}

	public String getFileNameCut5() {
		return fileNameCut5;
	}

	public void setFileNameCut5(String fileNameCut5) {
		this.fileNameCut5 = fileNameCut5;
	}

	public String getFileNameCut6() {
		return fileNameCut6;
	}

	public void setFileNameCut6(String fileNameCut6) {
		this.fileNameCut6 = fileNameCut6;
	}

	public String getFileNameCut7() {
		return fileNameCut7;
	}

	public void setFileNameCut7(String fileNameCut7) {
		this.fileNameCut7 = fileNameCut7;
	}

	public String getFileNameCut8() {
		return fileNameCut8;
	}

	public void setFileNameCut8(String fileNameCut8) {
		this.fileNameCut8 = fileNameCut8;
	}

	public String getFileNameCut9() {
		return fileNameCut9;
	}

	public void setFileNameCut9(String fileNameCut9) {
		this.fileNameCut9 = fileNameCut9;
	}

	/**
	 * Returns the raw int code listed on the field; the setter accepts any int, including values
	 * outside 0 to 4.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * A new object holds 0 here, so it does not read as finished (-1) until setCutStatus(-1) is
	 * called.
	 */
	public int getCutStatus() {
		return cutStatus;
	}

	public void setCutStatus(int cutStatus) {
		this.cutStatus = cutStatus;
	}
}
