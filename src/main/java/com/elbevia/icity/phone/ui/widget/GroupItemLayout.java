/*
 * A reusable list cell for GroupedListAdapter that holds two FrameLayouts, a header and a row;
 * getView shows one and hides the other, so one recycled cell can serve either kind.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

class GroupItemLayout extends FrameLayout {
	final GroupedListAdapter adapter;
	FrameLayout headerView;
	FrameLayout rowView;

	public GroupItemLayout(GroupedListAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
		headerView = new FrameLayout(context);
		this.addView(headerView);
		rowView = new FrameLayout(context);
		this.addView(rowView);
	}
}
