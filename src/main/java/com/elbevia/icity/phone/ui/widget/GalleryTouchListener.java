/*
 * Feeds every touch on the view to the gesture detector first, then claims only ACTION_DOWN.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener
{
	final HintView gallery;
	private final GestureDetector gestureDetector;

	GalleryTouchListener(HintView gallery, GestureDetector gestureDetector)
	{
		super();
		this.gallery = gallery;
		this.gestureDetector = gestureDetector;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
    {  
		gestureDetector.onTouchEvent(event);
        // True on DOWN keeps the rest of the gesture coming to this view. False for the later
        // actions lets the view's own touch handling process them as well.
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	return true;
        default:
        	return false;
        }
        
    }  
}
