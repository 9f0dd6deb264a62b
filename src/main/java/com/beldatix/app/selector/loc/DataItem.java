/*
 * Immutable entry holding an id, a display name and a separate sort key, all fixed by the
 * constructor.
 */
package com.beldatix.app.selector.loc;

/**
 * 选择列表的一项：名称、排序键和编号
 */
public class DataItem {

	private String id;
	private String name;
	private String sortKey;

	public DataItem(String id, String name, String sortKey) {
		this.id = id;
		this.name = name;
		this.sortKey = sortKey;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSortKey() {
		return sortKey;
	}
}
