/*
 * Toggles the favorites page between normal and edit mode when a touch on the top-bar label ends.
 * It flips the page's editing flag, swaps the label text and starts the page's enter or exit
 * animation.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class EditToggleListener implements View.OnTouchListener
{
	final FavoritePage page;
	private final TextView editText;
	
	EditToggleListener(FavoritePage page, TextView editText)
	{
		this.page = page;
		this.editText = editText;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Touches are swallowed without effect while the page's busy flag is set.
		if (page.busy) return true;
		if (this.page.editing)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The toggle is gated by acquire(500); when it returns false the touch is
					// dropped and the mode stays as it was.
					if (this.page.acquire(500))
					{
						this.page.editing = false;
						this.editText.setText("编辑");
						this.page.exitEditMode();
					}
				break;
			}
		}
		else 
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (this.page.acquire(500))
					{
						this.page.editing = true;
						this.editText.setText("完成");
						this.page.enterEditMode();	
					}
				break;
			}
		}
		return true;
	}
}
