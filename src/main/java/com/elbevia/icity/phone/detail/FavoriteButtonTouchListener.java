/*
 * Handles touches on the favorite button. Press and cancel switch its background to the gray or
 * the black drawable, picking the saved or unsaved variant from page.isFavorite. Release toggles
 * the item in FavoriteDao, but only when page.acquire(500) allows it. A toggle shows a hint, posts
 * FavoriteHintDismisser to hide that hint, and calls page.updateFavoriteButton.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;

import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.lovenc.phone.R;

/**
 * Controller del press/release del bottone di gestione collezioni per aggiunta/rimozione contenuti
 * ai preferiti dell'utente.
 * <p>
 * Rimuove il contenuto dai preferiti se vi è già presente, altrimenti ve lo aggiunge.
 */
class FavoriteButtonTouchListener implements View.OnTouchListener {

	final DetailPage page;

	FavoriteButtonTouchListener(DetailPage p) {
		page = p;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 非忙状态时按收藏状态切换按钮图片
				if (!page.busy) {
					if (page.isFavorite) {
						page.favButton.setBackgroundResource(R.drawable.button_addfav_gray_saved);
						break;
					}
					page.favButton.setBackgroundResource(R.drawable.button_addfav_gray);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// 非忙状态时按收藏状态切换按钮图片
				if (!page.busy) {
					if (page.isFavorite) {
						page.favButton.setBackgroundResource(R.drawable.button_addfav_black_saved);
						break;
					}
					page.favButton.setBackgroundResource(R.drawable.button_addfav_black);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (page.acquire(500)) {
					if (page.isFavorite) {
						FavoriteDao.removeFavorite(page.activity, page.itemId);
						page.activity.showMessage("\u53d6\u6d88\u6536\u85cf", false);
					}else {
						FavoriteDao.addFavorite(page.activity, page.itemId, page.itemKind, page.itemType, page.itemTitle, page.version);
						page.activity.showMessage("\u6dfb\u52a0\u5230\u6536\u85cf\u5939", false);
					}
					page.postDelayed(new FavoriteHintDismisser(this), 500);
					// isFavorite is not changed here; any refresh of it and of the button is left
					// to updateFavoriteButton.
					page.updateFavoriteButton();
				}
				break;
			}
		}
		
		// Returning true consumes every action, including the ones the switch ignores, so the rest
		// of the gesture keeps arriving here.
		return true;
	}
}
