/*
 * Serializable holder for an int alias and a tag list, with alias defaulting to 0 and tags to null
 * until set.
 */
package com.belvaza.hekeda.jpush;

import java.io.Serializable;
import java.util.List;

public class PushTagsListInfoResult implements Serializable{
	private int alias;

	public int getAlias() {
		return alias;
	}
	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	public void setAlias(int alias) {
		this.alias = alias;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
