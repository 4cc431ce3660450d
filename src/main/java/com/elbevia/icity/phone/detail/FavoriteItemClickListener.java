/*
 * Turns a tap on a favorites row into a PF_FAVFOLDER_LISTITEM page event that carries that row's
 * record, and passes it to the page's callback when one is set.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.AdapterView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener
{
	final FavoritePage page;
	
	FavoriteItemClickListener(FavoritePage page)
	{
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Taps that fail acquire(1000) are ignored.
		if (!this.page.acquire(1000)) return;
		if (this.page.callback != null)
		{
			PageEvent event = new PageEvent();
			event.type = PageEventType.PF_FAVFOLDER_LISTITEM;
			event.data = this.page.favorites.get(position);
			this.page.callback.onPageEvent(event);
		}
	}
}
