/*
 * Consumes every touch on the view it is set on, so touches on the message overlay never reach the
 * views beneath.
 */
package com.elbevia.icity.phone.core.activity;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener {
	final AppPhoneActivity activity;
	
	NoTouchListener(AppPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
	
}
