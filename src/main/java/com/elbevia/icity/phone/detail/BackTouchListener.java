/*
 * Swaps the back button's drawable to gray while it is pressed and back to black on release or
 * cancel; a release steps the web view back in history only when page.acquire(500) returns true.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;

import com.lovenc.phone.R;

class BackTouchListener implements View.OnTouchListener {

	BackTouchListener(NavigableWebPageView page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			page.backButton
					.setBackgroundResource(R.drawable.button_backward_gray);
			break;

		case MotionEvent.ACTION_UP:
			page.backButton
					.setBackgroundResource(R.drawable.button_backward_black);
			if (page.acquire(500)) {
				page.webView.goBack();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			page.backButton
					.setBackgroundResource(R.drawable.button_backward_black);
			break;

		default:
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this listener after
		// ACTION_DOWN.
		return true;
	}

	final NavigableWebPageView page;

}
