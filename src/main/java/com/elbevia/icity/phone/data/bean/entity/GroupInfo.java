/*
 * Named group holding a list of KeyValuePair items; the list is stored by reference, so later
 * changes the caller makes to it show through getItems.
 */
package com.elbevia.icity.phone.data.bean.entity;

import java.util.ArrayList;

/**
 * A group of a shop detail's album ("images") or videos: its name and items.
 */
public class GroupInfo {
	private String name;	// group_name
	private ArrayList<KeyValuePair> items;	// group_items

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<KeyValuePair> getItems() {
		return items;
	}

	public void setItems(ArrayList<KeyValuePair> items) {
		this.items = items;
	}
}
