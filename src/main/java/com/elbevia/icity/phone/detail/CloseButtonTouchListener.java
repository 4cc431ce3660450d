/*
 * Handles touches on the left close button of the TOPBAR_WHITE_BOTTOM_BACK bar. The image stays
 * button_close_black through press, cancel and release, so a press shows no visual change. Only a
 * release acts: it sends a PF_RIGHT_BACK PageEvent to the page's callback when one is set.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class CloseButtonTouchListener implements OnTouchListener {

	final BaseContentView page;
	private final ImageView button;
	
	CloseButtonTouchListener(final BaseContentView page, final ImageView button) {
		this.page = page;
		this.button = button;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button.setBackgroundResource(R.drawable.button_close_black);
			break;
		case MotionEvent.ACTION_CANCEL:
			button.setBackgroundResource(R.drawable.button_close_black);
			break;
		case MotionEvent.ACTION_UP:
			button.setBackgroundResource(R.drawable.button_close_black);
			// With no callback set, a release does nothing further.
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_RIGHT_BACK;
				page.callback.onPageEvent(pe);
			}
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
		// this view.
		return true;
	}

}
