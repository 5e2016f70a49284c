/*
 * Models one image grid cell: type 0 marks the placeholder and type 1 an image with full and small
 * paths.
 */
package com.mellerex.home.bean;

public class DemandImg {
	private int type;
	private String imgPath;
	private String smallPath;

	/** 添加图片的占位格 */
	public DemandImg() {
	}

	/**
	 * Always sets type to 1, so these cells are never treated as the placeholder.
	 */
	public DemandImg(String imgPath, String smallPath) {
		this.type = 1;
		this.imgPath = imgPath;
		this.smallPath = smallPath;
	}

	public int getType() {
		return type;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getSmallPath() {
		return smallPath;
	}
}
