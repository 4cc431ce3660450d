/*
 * Touch listener bound to one tab position of the favourites page; it consumes every touch event
 * and acts only on ACTION_UP.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * Switches to the tab at position on finger up and reloads its list.
 */
final class FavoriteTabTouchListener implements View.OnTouchListener
{
	final FavoritePage page;
	private final int position;
	
	FavoriteTabTouchListener(FavoritePage page, int position)
	{
		this.page = page;
		this.position = position;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{				
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Touching the current tab does nothing, so no reload happens.
				if (this.page.selectedTab != this.position) {
					// When acquire(300) returns false the tap is dropped, so selectTab and
					// loadFavorites either both run or neither does.
					if (this.page.acquire(300)) {
						this.page.selectTab(this.position);
						this.page.loadFavorites();
					}
				}
			break;
		}
		return true;
	}
}
