/*
 * Pairs a label with the list of items shown under it, one instance per section of a grouped list.
 */
package com.elbevia.icity.phone.data.bean;

import java.util.List;

/**
 * One day of pushed messages: the day's label ("date") and its items (ProductInfo, from "msg").
 */
public class GroupList {
	private String groupName;
	/**
	 * Raw List: elements are not type-checked, so readers must cast each item themselves.
	 */
	private List items;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
