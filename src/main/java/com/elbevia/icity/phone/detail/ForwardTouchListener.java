/*
 * Mirrors the back button's handler for the forward button: it shows the gray drawable while
 * pressed and the black one on release or cancel. On release the web view goes forward only if
 * page.acquire(500) returns true.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;

import com.lovenc.phone.R;

/**
 * <b>说明</b>： 前进按钮的事件处理器。
 */
class ForwardTouchListener implements View.OnTouchListener {

	ForwardTouchListener(NavigableWebPageView page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			page.forwardButton
					.setBackgroundResource(R.drawable.button_forward_gray);
			break;

		case MotionEvent.ACTION_UP:
			page.forwardButton
					.setBackgroundResource(R.drawable.button_forward_black);
			// The button's enabled state and drawable are set again by updateNavButtons when the
			// next page finishes loading.
			if (page.acquire(500)) {
				page.webView.goForward();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			page.forwardButton
					.setBackgroundResource(R.drawable.button_forward_black);
			break;

		default:
			break;
		}
		return true;
	}

	final NavigableWebPageView page;

}
