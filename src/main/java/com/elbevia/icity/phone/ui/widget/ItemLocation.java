/*
 * The section index and row of one flat list position (row 0 is the section header, rows count
 * from 1); GroupedListAdapter.locate creates and caches these.
 */
package com.elbevia.icity.phone.ui.widget;

public class ItemLocation {
	final GroupedListAdapter adapter;
	public int section;
	public int row;

	ItemLocation(GroupedListAdapter adapter, int section, int row) {
		this.adapter = adapter;
		this.section = section;
		this.row = row;
	}
}
