/*
 * Builds the counts line shared by topic list rows. Likes and replies are Objects, so callers may
 * pass numbers or strings.
 */
package com.belvaza.hekeda.bbs.adapter;

import android.text.TextUtils;

/**
 * 话题行的计数文字：浏览、赞、回复，有图时加图片张数（imagesource为逗号分隔的图片地址）
 */
final class TopicRowText {

	private TopicRowText() {
	}

	static String counts(int views, Object likes, Object replies, String imagesource) {
		String text = "浏览 " + views + "  赞 " + likes + "  回复 " + replies;
		if (!TextUtils.isEmpty(imagesource)) {
			// For example, counts(12, 3, 4, "a.jpg,b.jpg") gives "浏览 12  赞 3  回复 4  图片 2 张". A
			// null or empty imagesource leaves the image part out.
			text += "  图片 " + imagesource.split(",").length + " 张";
		}
		return text;
	}
}
