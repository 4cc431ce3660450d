/*
 * Turns an action on one cell of a message row into a PF_MAINLIST_LISTITEM event. The event's data
 * is the item at this listener's fixed index in the row's current newsItem group, and it goes to
 * the owning view's callback.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

/**
 * Sends a list-item event for the item at this cell's index in the currently bound group.
 */
class MessageItemClickListener implements ActionListener
{
    final MessageItemView row;
    /**
     * Position of this cell inside the group; it stays the same while the bound group may change.
     */
    private final int index;

    MessageItemClickListener(MessageItemView itemView, int index) {
        this.row = itemView;
        this.index = index;
    }

    @Override
    public void onAction(ActionListener action)
    {
        // 触发消息单击响应
        if(row.owner.callback != null && row.newsItem.getItems() != null &&
                row.newsItem.getItems() != null &&
                row.newsItem.getItems().size() > index){
            // The size check skips the event when the row is now bound to a shorter group.
            PageEvent pageEvent = new PageEvent();
            pageEvent.type = PageEventType.PF_MAINLIST_LISTITEM;
            pageEvent.data = row.newsItem.getItems().get(index);
            row.owner.callback.onPageEvent(pageEvent);
        }
    }
}
