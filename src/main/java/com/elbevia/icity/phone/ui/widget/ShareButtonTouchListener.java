/*
 * Handles the share button. On release, if a callback is set and the current index is below both
 * the photo count and the strip's child count, it gives the activity's share helper the photo's
 * caption as share text and its bitmap as a pending image. It then sends a share-button page event
 * to the callback. Press and cancel only swap the icon.
 */
package com.elbevia.icity.phone.ui.widget;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.weibo.ShareImage;
import com.lovenc.phone.R;

class ShareButtonTouchListener implements View.OnTouchListener
{
	final ImageBrowser browser;
	private final ImageView icon;

	ShareButtonTouchListener(ImageBrowser browser, ImageView icon)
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
			icon.setBackgroundResource(R.drawable.button_share_gray);			
			break;
		case MotionEvent.ACTION_UP:
			icon.setBackgroundResource(R.drawable.button_share_white);			
			
			if(browser.callback != null)
			{
				int index = browser.pageStrip.getIndex();
				if( index < browser.photos.size() && index < browser.pageStrip.getChildCount())
				{
					PhotoInfo info = (PhotoInfo) browser.photos.get(browser.pageStrip.getIndex());
					browser.hostActivity.getWeiboShare().setContent(CachePaths.getShareText(info.description));
					
					View pv =	browser.pageStrip.getChildAt(index);
					ShareImage sp = null;
					Drawable d;
					
					// The image is attached only when the page is a PageView showing a
					// BitmapDrawable; otherwise null is passed as the pending image, and the event
					// is still sent.
					if(pv instanceof PageView && (d = ((PageView)pv).getImage().getDrawable())!=null && d instanceof BitmapDrawable)
					{
						sp = new ShareImage();
						sp.picture = ((BitmapDrawable)d).getBitmap();
						// The ShareImage text holds the file path, not the caption.
						sp.text = info.path;
					}
							
					browser.hostActivity.getWeiboShare().setPendingImage(sp);
							
					PageEvent e = new PageEvent();
					e.type = PageEventType.PF_IMAGENAVIGATOR_SHAREBUTTON;
					browser.callback.onPageEvent(e);			
				}
			
			}
			
			break;
		case MotionEvent.ACTION_CANCEL:
			icon.setBackgroundResource(R.drawable.button_share_white);

			break;
		}
		return true;
	}
}
