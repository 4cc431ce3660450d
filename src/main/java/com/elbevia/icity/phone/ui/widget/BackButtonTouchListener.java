/*
 * Gives the back icon a pressed look while it is touched and, when the finger lifts, sends a back
 * page event to the browser's callback if one is set. Cancel restores the icon without sending
 * anything.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class BackButtonTouchListener implements View.OnTouchListener
{
	final ImageBrowser browser;
	private final ImageView icon;

	BackButtonTouchListener(ImageBrowser browser, ImageView icon)
	{
		this.browser = browser;
		this.icon = icon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			icon.setBackgroundResource(R.drawable.button_back_gray);			
			break;
		case MotionEvent.ACTION_UP:
			icon.setBackgroundResource(R.drawable.button_back_white);			
			// A release with no callback only restores the icon; the event is built and sent just
			// when a receiver exists.
			if(browser.callback != null)
			{
				PageEvent e = new PageEvent();
				e.type = PageEventType.PF_RIGHT_BACK;
				browser.callback.onPageEvent(e);	
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			icon.setBackgroundResource(R.drawable.button_back_white);
			break;
		}
		return true;
	}


}
