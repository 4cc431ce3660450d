/*
 * Handles the save button. A press shows the gray icon. A release restores the icon and, when the
 * current index falls within the photo list and that photo's file exists, shows a message and
 * starts a SaveImageTask for the path and index. Cancel only restores the icon.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lovenc.phone.R;

import java.io.File;

class SaveButtonTouchListener implements View.OnTouchListener
{
	final ImageBrowser browser;
	private final ImageView icon;

	SaveButtonTouchListener(ImageBrowser browser, ImageView icon)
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

			icon.setBackgroundResource(R.drawable.button_save_gray);			

			break;
		case MotionEvent.ACTION_UP:
			icon.setBackgroundResource(R.drawable.button_save_white);			
			int index = browser.pageStrip.getIndex();
			if( index >= 0 && index < browser.photos.size())
			{
				String fileName = ((PhotoInfo) browser.photos.get(index)).path;
									
				File f = new File(fileName);
				
				// When the file is missing the save is skipped and no message is shown.
				if(f.exists())
				{
					browser.hostActivity.showMessage("\u6536\u85cf\u5230\u76f8\u518c", true);
					new SaveImageTask(this, fileName,index).execute();
				}
				
			}
			
	        break;
		case MotionEvent.ACTION_CANCEL:
			
			icon.setBackgroundResource(R.drawable.button_save_white);
		
			break;
		}
		return true;
	}
}
