/*
 * Handles touches on the bottom bar's back button: a press shows the gray image, and a cancel or
 * release restores the black one. A release also sends a PF_RIGHT_BACK PageEvent to the page's
 * callback when one is set.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class BackButtonTouchListener implements OnTouchListener {

	final BaseContentView page;
	private final ImageView button;
	
	BackButtonTouchListener(final BaseContentView page, final ImageView button) {
		this.page = page;
		this.button = button;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundResource(R.drawable.button_back_gray);
			break;
		case MotionEvent.ACTION_CANCEL:
			button.setBackgroundResource(R.drawable.button_back_black);
			break;
		case MotionEvent.ACTION_UP:
			button.setBackgroundResource(R.drawable.button_back_black);
			// With no callback set, a release only resets the image.
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_RIGHT_BACK;
				page.callback.onPageEvent(pe);
			}
			break;
		}
		// Returning true consumes every event, including ACTION_DOWN, so this view keeps receiving
		// the gesture through ACTION_UP.
		return true;
	}

}
