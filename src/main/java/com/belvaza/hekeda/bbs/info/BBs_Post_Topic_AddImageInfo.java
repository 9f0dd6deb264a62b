/*
 * Holds one image path for a post being written, plus a flag that defaults to false and changes
 * only through setIsshowDeleteImage.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;

/**
 * 发帖图片信息
 */
public class BBs_Post_Topic_AddImageInfo implements Serializable {
	private	String path;
	private boolean isshowDeleteImage;
	public String getPath() {
		return path;
	}
	public boolean isshowDeleteImage() {
		return isshowDeleteImage;
	}
	public void setIsshowDeleteImage(boolean isshowDeleteImage) {
		this.isshowDeleteImage = isshowDeleteImage;
	}
	public void setPath(String path) {
		this.path = path;
	}
	

}
