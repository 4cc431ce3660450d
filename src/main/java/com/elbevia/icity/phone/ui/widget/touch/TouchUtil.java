/*
 * Position checks against a recorded TouchPoint in raw screen coordinates.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.view.MotionEvent;

/**
 * 
 * @desc 触摸事件工具类
 */
public class TouchUtil {
    /**
     * 
     * @desc 是否点在同一位置
     */
	public static boolean isSamePoint(MotionEvent event, TouchPoint touchPoint) {
		// Exact float equality; any movement, or a null argument, gives false.
		return (event != null) && (touchPoint != null)
                && (event.getRawX() == touchPoint.x)
                && (event.getRawY() == touchPoint.y);
	}
	/**
	 * 
	 * @desc 是否在容差范围内
	 */
	public static boolean isWithinSlop(MotionEvent event, TouchPoint touchPoint, float slop) {
        // Inclusive per-axis box: with slop 3, offsets of 3 and 3 pass, although the straight-line
        // distance is about 4.2. A null point fails.
        return (event != null)
                && (touchPoint != null)
                && (Math.abs(event.getRawX() - touchPoint.x) <= slop)
                && (Math.abs(event.getRawY() - touchPoint.y) <= slop);
	}
}
