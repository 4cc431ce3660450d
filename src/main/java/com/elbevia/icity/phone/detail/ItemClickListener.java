/*
 * Maps a clicked list position back to its section and row through the adapter. It opens the
 * clear-data confirmation only for row 1 of section 1; other positions, and positions that locate
 * cannot resolve, are ignored.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.AdapterView;

import com.elbevia.icity.phone.ui.widget.ItemLocation;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final CacheManagerView owner;

	ItemClickListener(CacheManagerView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CacheListAdapter adapter = (CacheListAdapter) owner.listView.getAdapter();
		ItemLocation itemLocation = adapter.locate(position);
		if ((null != itemLocation) && (1 == itemLocation.section)
				&& (1 == itemLocation.row)) {
			owner.showClearConfirmDialog();
		}
	}
}
