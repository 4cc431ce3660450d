/*
 * Animation listener for the favourites delete bar; only the end event acts, and the start and
 * repeat events are ignored.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the bar's slide-down ends, hides the bar so the INVISIBLE state matches where it ended up.
 */
final class FavoriteBarHideEndListener implements Animation.AnimationListener {
	final FavoritePage page;
	
	FavoriteBarHideEndListener(FavoritePage page)
	{
		this.page = page;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.deleteBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
