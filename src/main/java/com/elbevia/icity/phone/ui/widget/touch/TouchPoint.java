/*
 * Raw screen position of an event, so slop checks ignore view offsets.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.view.MotionEvent;

/**
 * 
 * @desc 触摸点
 */
public class TouchPoint {
	public float x;
	public float y;

	public TouchPoint(MotionEvent event) {
		x = event.getRawX();
		y = event.getRawY();
	}
}
