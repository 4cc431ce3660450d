package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.a.b.result.ContentData;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

/**
 * Runs only when the throttle grants a 1000 ms slot, no load is running, a callback is set and
 * rightIndex still points inside storeItems, so a stale cell cannot index past the list.
 */
class StoreItemClickListener implements ActionListener {
    final GridItemView owner;

    StoreItemClickListener(GridItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(ActionListener v) {
        if (owner.owner.acquire(1000L) && !owner.owner.refreshList.loading && owner.owner.callback != null && owner.rightIndex < owner.owner.storeItems.size()) {
            PageEvent e = new PageEvent();
            e.type = PageEventType.PF_MAINLIST_WEBSTORE_LISTITEM;
            e.data = ((ContentData) owner.owner.storeItems.get(owner.rightIndex)).id;
            owner.owner.callback.onPageEvent(e);
            // The touch state is reset after the event is delivered, so the callback sees the state
            // as it was when tapped.
            owner.owner.refreshList.resetTouchState();
        }
    }
}
