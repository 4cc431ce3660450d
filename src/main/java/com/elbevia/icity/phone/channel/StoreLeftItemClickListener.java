/*
 * Click handler for the left card of a store grid row. It reads the row's leftIndex and reaches
 * the list panel through owner.owner, whose storeItems, refreshList and callback must be set.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.a.b.result.ContentData;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

/**
 * Left-card click handler sending the entry id as a page event.
 */
class StoreLeftItemClickListener implements ActionListener{
	
	final GridItemView owner;
	
	StoreLeftItemClickListener(GridItemView item){
		this.owner=item;
	}
	@Override
	public void onAction(ActionListener listener) {
		// Clicks are throttled to one per 1000 ms and ignored while a load runs or no callback is
		// set.
		if (owner.owner.acquire(1000L) && !owner.owner.refreshList.loading && owner.owner.callback != null){
			// The index is checked again because storeItems may have shrunk after the row was bound.
			if (owner.leftIndex < owner.owner.storeItems.size()){
				PageEvent event = new PageEvent();
				event.type = PageEventType.PF_MAINLIST_WEBSTORE_LISTITEM; 
				// The event carries the product id string, not the ContentData object.
				event.data = ((ContentData)owner.owner.storeItems.get(owner.leftIndex)).id;
				owner.owner.callback.onPageEvent(event);
				// The list's touch state is reset only after an event has been sent.
				owner.owner.refreshList.resetTouchState();
			}
		}
	}

}
