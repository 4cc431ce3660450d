/*
 * Turns a tap on one of the user panel's five grid buttons into a page event for the panel's
 * callback, choosing the event type from the button's index.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

class GridItemClickListener implements ActionListener {
    final UserPanelView parent;
    private final int index;

    GridItemClickListener(UserPanelView userPanelView, int index) {
        this.parent = userPanelView;
        this.index = index;
    }

    @Override
    public void onAction(ActionListener button) {
        PageEvent pageEvent = new PageEvent();
        // Indexes 0 to 4 follow the order in which UserPanelView.buildContent labels its buttons;
        // any other index leaves the event type unset.
        if (this.index == 0) {
            pageEvent.type = PageEventType.PF_MAINLEFT_BROKENEWSBUTTON;
        } else if (this.index == 1) {
            pageEvent.type = PageEventType.PF_MAINLEFT_SEARCHBUTTON;
        } else if (this.index == 2) {
            pageEvent.type = PageEventType.PF_MAINLEFT_MESSAGE_NEWSPUSH_NORMAL;
        } else if (this.index == 3) {
            pageEvent.type = PageEventType.PF_MORE_FAVORTIIE;
        } else if (this.index == 4) {
            pageEvent.type = PageEventType.PF_MAINLEFT_MOREBUTTON;
        }
        // acquire runs before the callback check, and the event is dropped when either one fails.
        if (this.parent.acquire(1000L) && this.parent.callback != null) {
            this.parent.callback.onPageEvent(pageEvent);
        }
    }
}
