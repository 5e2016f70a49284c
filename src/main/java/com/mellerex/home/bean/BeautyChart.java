/*
 * Parses the images JSON text into a list of Img objects on demand; getImgList returns null until
 * initImg has run.
 */
package com.mellerex.home.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BeautyChart {
	private String images;
	private transient List<Img> imgList;

	/** 把images(JSON数组文本)解析成图片列表 */
	public void initImg() {
		// Null or empty text gives a null list, not an empty one, and malformed JSON makes Gson
		// throw. The TypeToken keeps the generic element type so each item is built as an Img.
		imgList = images == null || "".equals(images) ? null : new Gson().<List<Img>>fromJson(images, new TypeToken<List<Img>>() {}.getType());
	}

	public List<Img> getImgList() {
		return imgList;
	}
}
