/*
 * Turns a tap on a settings row into an action. The listener maps the list position to a section
 * and row through the adapter and reads the same item key that bindRow displays. It then either
 * sends the matching PageEvent to the page callback or, for the update row, asks ContentManager to
 * check the version.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.ItemLocation;

import java.util.List;

class SettingsItemClickListener implements OnItemClickListener {

	final SettingsPage page;
	
	SettingsItemClickListener(final SettingsPage page) {
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When page.acquire(1000) returns false, the tap is dropped before any lookup.
		if (!page.acquire(1000)) 
			return;
		
		SettingsAdapter adapter = (SettingsAdapter) parent.getAdapter();
		if (adapter == null)
			return;
		// locate maps the flat list position to a section and row; a null result means the tap is
		// not on an item row and is ignored.
		ItemLocation loc = adapter.locate(position);
		if (loc == null)
			return;
		
		@SuppressWarnings("unchecked")
		List<String> list = (List<String>) adapter.sections.get(loc.section);
		if (list == null)
			return;
		// Row r maps to list index r-1, as in bindRow, so row 0 is rejected here.
		if (loc.row - 1 < 0 || loc.row - 1 > list.size())
			return;
		String item = list.get(loc.row - 1);
	
		// Each key sends a distinct PageEvent type; with no callback set, the tap has no effect.
		if (item.equals("more.about")) {
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_MORE_ABOUT;
				page.callback.onPageEvent(pe);
			}
		} else if (item.equals("more.feedback")) {
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_MORE_FEEDBACK;
				page.callback.onPageEvent(pe);
			}
		} else if (item.equals("more.clean")) {
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_MORE_DATAMANAGE;
				page.callback.onPageEvent(pe);
			}
		} else if (item.equals("more.favorite")) {
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_MORE_FAVORTIIE;
				page.callback.onPageEvent(pe);
			}
		} else if (item.equals("more.share.account")) {
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_MORE_SHAREACCOUNT;
				page.callback.onPageEvent(pe);
			}
		}else if (item.equals("more.about")) {
			if (page.callback != null) {
				PageEvent pe = new PageEvent();
				pe.type = PageEventType.PF_MORE_ABOUT;
				page.callback.onPageEvent(pe);
			}
		}else if (item.equals("more.update")) {
			// The update row sends no PageEvent; it calls checkVersion(false) on ContentManager
			// directly.
			ContentManager.getInstance().checkVersion(false);
		}
	}
	
}
