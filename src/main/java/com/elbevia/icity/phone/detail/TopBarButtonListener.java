/*
 * Handles touches on a top bar image button. Press and cancel swap between gray and black images,
 * confirm images when the page style is TOPBAR_WHITE_BOTTOM_CONFIRM and close images otherwise.
 * Release restores the black image and then, if the page has a callback, saves channels and sends
 * PF_BOTTOM_BACK. Returning true consumes every touch, so the button gets no click events.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class TopBarButtonListener implements OnTouchListener {

	private final ImageView button;

	TopBarButtonListener(BaseContentView page, ImageView button) {
		this.page = page;
		this.button = button;
	}

	final BaseContentView page;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (page.style == BarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
				button.setBackgroundResource(R.drawable.button_confirm_gray);
			} else {
				button.setBackgroundResource(R.drawable.button_close_gray);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (page.style == BarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
				button.setBackgroundResource(R.drawable.button_confirm_black);
			} else {
				button.setBackgroundResource(R.drawable.button_close_black);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (page.style == BarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
				button.setBackgroundResource(R.drawable.button_confirm_black);
			} else {
				button.setBackgroundResource(R.drawable.button_close_black);
			}
			// Without a callback, the release changes only the image; saveChannels runs before the
			// back event, so anything it saves is in place before the callback handles
			// PF_BOTTOM_BACK.
			if (page.callback != null) {
				page.saveChannels();
				PageEvent event2 = new PageEvent();
				event2.type = PageEventType.PF_BOTTOM_BACK;
				page.callback.onPageEvent(event2);
			}
			break;
		}
		return true;
	}

}
