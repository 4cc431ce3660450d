/*
 * Runnable posted after a favorite toggle; running it hides the toggle's hint message.
 */
package com.elbevia.icity.phone.detail;

class FavoriteHintDismisser implements Runnable{
	final FavoriteButtonTouchListener page;
	
	FavoriteHintDismisser(FavoriteButtonTouchListener p){
		page = p;
	}
	@Override
	public void run() {
		page.page.activity.hideMessage();
	}
	
}
