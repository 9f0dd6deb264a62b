/*
 * Plain bean for one menu entry. title, url and type are stored as given, with no validation or
 * defaults, so unset fields read as null.
 */
package com.drarara.mobile.virtualcard.view;

/**
 * 虚拟卡菜单项：type "0"外链，"1"局内（url "stop"为暂停使用）
 */
public class MenuBean {
	private String title;
	private String url;
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
