/*
 * Handles a tap on a news row by sending a list-item page event, carrying the row's ProductInfo,
 * to the page callback.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

class NewsItemClickListener
    implements ActionListener
{

    final NewsItemView owner;

    NewsItemClickListener(NewsItemView newsitemview)
    {
        owner = newsitemview;
    }

    @Override
    public void onAction(ActionListener actionlistener)
    {
        // All four must hold. acquire(1000L) is evaluated first on every tap, before the other
        // tests short-circuit. The position test keeps a row bound before hotList was replaced by
        // a shorter list from reading past its end.
        if (owner.owner.acquire(1000L) && !owner.owner.isBusy && owner.owner.callback != null && owner.position < owner.owner.hotList.size())
        {
            PageEvent pageevent = new PageEvent();
            pageevent.type = PageEventType.PF_MAINLIST_LISTITEM;
            // The event data is the ProductInfo at the row's position, as stored by
            // HotListAdapter.
            pageevent.data = owner.owner.hotList.get(owner.position);
            owner.owner.callback.onPageEvent(pageevent);
        }
    }
}
