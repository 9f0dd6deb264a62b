/*
 * Immutable amount option: the text shown in the grid, and whether it is a fixed value or the
 * free-entry choice.
 */
package com.belvaza.ui.activity.ecard;

/**
 * 充值金额选项：固定金额或“其他金额”
 */
public class MoneyInfo {

	private final String text;
	private final boolean fixed;

	public MoneyInfo(String text, boolean fixed) {
		this.text = text;
		this.fixed = fixed;
	}

	public String getText() {
		return text;
	}

	public boolean isFixed() {
		return fixed;
	}
}
