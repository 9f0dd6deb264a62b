/*
 * Absolute http or https URLs pass through; others lose one leading slash and get PORTAL prefixed,
 * so "/a.jpg" becomes PORTAL + "a.jpg"; url must be non-null.
 */
package com.belvaza.hekeda.bbs.activity;

/**
 * 话题图片地址：服务器给出相对路径时补成门户的完整地址
 */
public class PhotoUrlUtils {

	static final String PORTAL = "http://campus.example/";

	public static String transformPhotoUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return PORTAL + (url.startsWith("/") ? url.substring(1) : url);
	}
}
