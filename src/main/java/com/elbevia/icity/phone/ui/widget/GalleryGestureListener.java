/*
 * Handles gestures for a ZoomImageView. A double tap toggles between the view's maximum scale and
 * 1.0 with a 300 ms zoom about the center, and a confirmed single tap goes to the view's
 * scaleListener when one is set. Down, scroll and fling are consumed with no other action.
 */
package com.elbevia.icity.phone.ui.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ZoomImageView zoomView;

	GalleryGestureListener(ZoomImageView zoomImageView)
	{
		super();
		this.zoomView = zoomImageView;
	}
	
	public boolean onDown(MotionEvent e) 
	{  
		Log.e("ad", "onDown");
        return true;
    } 
	
	public boolean onDoubleTap(MotionEvent e) 
	{  
		Log.e("ad", "onDoubleTap");
		float s  = zoomView.getCurrentScale();
		// A scale at or below 1 counts as not zoomed and zooms in, while anything above returns to
		// 1; for example 1.0 goes to the maximum and 2.5 goes to 1.0.
		if(s <= 1.0f)
			zoomView.animateZoomToCenter(zoomView.getMaxScale(), 300);
		else 
			zoomView.animateZoomToCenter(1.0f, 300);
        return true;  
    }
	 public boolean onSingleTapUp(MotionEvent e)
	 {
			Log.e("ad", "onSingleTapUp");
		 
		 return true;
	 }
	
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	 {  
		return true;
	}
	
	public boolean onSingleTapConfirmed(MotionEvent e)
	 {
			
			Log.e("ad", "onSingleTapConfirmed");
		 if(zoomView.scaleListener != null)
		 {
			 zoomView.scaleListener.onSingleTap();
		 }
		 return true;
	 }	 
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		 return true;
	 }
}
