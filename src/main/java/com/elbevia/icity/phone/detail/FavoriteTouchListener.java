/*
 * Toggles the article's favorite entry: touching shows a gray pressed image matching the saved
 * state, and release adds or removes the record through FavoriteDao, shows a message, hides it 500
 * ms later and refreshes the button state.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;

import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.lovenc.phone.R;

/**
 * Description:	处理收藏按钮点击事件
 */
class FavoriteTouchListener implements View.OnTouchListener{
	// 外部类引用
	final NewsDetailView page;
	
	// 构造函数
	FavoriteTouchListener(NewsDetailView page) {
		this.page = page;
	}
	
	// 事件处理过程
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pressed image is only changed while the page is not busy.
			if (!page.busy) {
				if (page.favorited) {
					page.favoriteButton.setBackgroundResource(R.drawable.button_addfav_gray_saved);
				} else {
					page.favoriteButton.setBackgroundResource(R.drawable.button_addfav_gray);
				}
			}
			break;
			
		case MotionEvent.ACTION_UP:
			// Only acts when acquire(500) returns true; a false result drops the tap.
			if (page.acquire(500)) {
				if (page.favorited) {
					FavoriteDao.removeFavorite(page.activity, page.articleId);
					page.activity.showMessage("取消收藏", false);
				} else {
					FavoriteDao.addFavorite(page.activity, page.articleId, page.articleTime, page.articleSource,
							page.articleTitle, page.articleVersion);
					page.activity.showMessage("添加到收藏夹", false);
				}
				
				page.postDelayed(new HideToastRunnable(this), 500);
				// updateFavoriteState runs after the DAO change so the button reflects the new
				// record.
				page.updateFavoriteState();
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
			if (!page.busy) {
				if (page.favorited) {
					page.favoriteButton.setBackgroundResource(R.drawable.button_addfav_black_saved);
				} else {
					page.favoriteButton.setBackgroundResource(R.drawable.button_addfav_black);
				}
			}
			break;
		}
		
		return true;
	}
}
