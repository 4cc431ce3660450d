/*
 * Opens a tapped search result by sending a PF_MAINLIST_LISTITEM event, with the result as its
 * data, to the panel's callback when acquire(1000) allows it.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class SearchResultClickListener implements OnItemClickListener {

	final SearchPanel panel;

	SearchResultClickListener(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (panel.acquire(1000) && position < panel.results.size()
				&& panel.callback != null) {

			PageEvent e = new PageEvent();
			e.type = PageEventType.PF_MAINLIST_LISTITEM;
			// Reads the entry by the adapter's row id, while the bounds check above uses position.
			e.data = panel.results.get((int) id);

			panel.callback.onPageEvent(e);

		}
	}

}
