/*
 * On each single tap up it reports the gallery's current ContentState to the gallery's listener,
 * if one is set, and consumes the tap either way.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final HintView gallery;

	TapGestureListener(HintView v)
	{
		super();
		this.gallery = v;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		  if(gallery.listener!=null) 
			  gallery.listener.onStateChanged(gallery.state);
		return true;
	}
}
