/*
 * Gives the favorites page's delete button a pressed image while it is touched. When the touch
 * ends or is cancelled, it restores the normal image and asks the page to delete the checked rows.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lovenc.phone.R;

final class DeleteTouchListener implements View.OnTouchListener
{
	final FavoritePage page;
	private final ImageView deleteIcon;
	
	DeleteTouchListener(FavoritePage page, ImageView deleteIcon)
	{
		this.page = page;
		this.deleteIcon = deleteIcon;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				this.deleteIcon.setImageResource(R.drawable.del_bottom_down);
			break;
			case MotionEvent.ACTION_CANCEL: 
			case MotionEvent.ACTION_UP:
				this.deleteIcon.setImageResource(R.drawable.del_bottom);
				this.page.deleteSelected();
			break;
		}
		// Returning true consumes the whole gesture, so the later up or cancel event reaches this
		// listener.
		return true;
	}
}
