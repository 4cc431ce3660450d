/*
 * Animation end callback that reloads the favorites page's list; deleteSelected attaches it to the
 * first removed row's fade.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

final class RefreshCallback implements FinishCallback {
	final FavoritePage page;
	
	RefreshCallback(FavoritePage page)
	{
		this.page = page;
	}
	
	@Override
	public void onFinished(View view)
	{
		page.loadFavorites();
	}

}
