/*
 * Callback that receives a raw MotionEvent. It returns nothing, so it cannot mark the event as
 * consumed.
 */
package com.elbevia.icity.phone.core;

import android.view.MotionEvent;

public interface TouchListener {
	
	public void onTouch(MotionEvent event);
}
