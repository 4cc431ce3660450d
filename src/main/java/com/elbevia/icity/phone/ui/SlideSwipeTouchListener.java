/*
 * Reuses all of ScaleSwipeTouchListener's gesture handling and changes only how the page below
 * moves and which slides end the drag.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The unscaled twin of ScaleSwipeTouchListener, for a stack whose covered page rests half a width
 * to the left (slideInFromRight): during the drag the page below follows at half speed; on release
 * the page is popped with slideBackRight or put back with slideInFromRight.
 */
class SlideSwipeTouchListener extends ScaleSwipeTouchListener {

	SlideSwipeTouchListener(PageSwitcher owner) {
		super(owner);
	}

	@Override
	void updateBelow(View below, float f) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) below.getLayoutParams();
		// At f 0 the page below sits at minus half its width. With width 720 and f 0.5 it sits at
		// -180, and it reaches 0 at f 1. lp.width must be a pixel size here.
		lp.leftMargin = (int) (-lp.width / 2 * (1f - f));
		below.setLayoutParams(lp);
	}

	@Override
	void release(boolean pop) {
		if (pop) {
			owner.slideBackRight();
		} else {
			owner.slideInFromRight();
		}
	}
}
