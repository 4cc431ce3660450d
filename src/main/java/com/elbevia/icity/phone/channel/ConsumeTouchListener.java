/*
 * Touch listener whose callback returns true for every event, so touches on the load-more footer
 * are consumed there.
 */
package com.elbevia.icity.phone.channel;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final LoadMoreView owner;

	ConsumeTouchListener(LoadMoreView loadMoreView) {
		owner = loadMoreView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
