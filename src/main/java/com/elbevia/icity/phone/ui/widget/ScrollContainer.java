/*
 * Horizontal scroll view for the tab row that rechecks TabBar's arrow visibility on every scroll
 * change, user or programmatic.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

final class ScrollContainer extends HorizontalScrollView {
	final TabBar tabBar;

	public ScrollContainer(TabBar bar, Context context) {
		super(context);
		this.tabBar = bar;
	}

	protected void onScrollChanged(int x, int y,
			int oldX, int oldY) {
		this.tabBar.updateArrows();
	}
}
