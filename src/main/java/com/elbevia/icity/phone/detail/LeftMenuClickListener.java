/*
 * Each left-panel row gets its own listener that holds the PageEventType to raise. onClick first
 * lets the owning LeftChannelView update its highlight for channel and focus rows. Then, if the
 * owner has a callback, it sends a PageEvent whose data is the tapped view's tag.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.data.bean.CategoryItem;

/**
 * Raises one entry's event of the left panel. A channel row carries its CategoryItem (the row's
 * tag) and is highlighted first, as is the "今日焦点" row.
 */
class LeftMenuClickListener implements View.OnClickListener {
    final LeftChannelView owner;
    private final PageEventType type;

    LeftMenuClickListener(LeftChannelView owner, PageEventType type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == PageEventType.PF_MAINLEFT_CHANNEL) {
            // The cast needs every channel row to carry a CategoryItem as its tag.
            owner.highlightChannel(((CategoryItem) v.getTag()).getId());
        } else if (type == PageEventType.PF_MAINLEFT_FOCUSTODAY) {
            owner.highlightFocus();
        }
        // Without a callback the tap only changes the highlight.
        if (owner.callback != null) {
            PageEvent event = new PageEvent();
            event.type = type;
            // Rows other than channel rows pass whatever tag they hold, which may be null.
            event.data = v.getTag();
            owner.callback.onPageEvent(event);
        }
    }
}
