/*
 * Handles a row click in the news list by sending the clicked item to the panel's callback as a
 * news page event. Several checks come first.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;
import android.widget.AdapterView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
  final NewsListPanel panel;

  NewsItemClickListener(NewsListPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row id, not the position, indexes panel.items. Ids past the end of the list, such as a
    // trailing extra row, are ignored.
    if (id < panel.items.size()) {
      // Clicks are dropped while the list is still scrolling.
      if (!panel.refreshList.isScrolling()) {
        if (panel.acquire(500L)) {
          if (!panel.refreshList.waitingResult) {
            if (panel.callback != null) {
              if (view instanceof FocusListItem) {
                // The clicked position is recorded as selected only for FocusListItem rows; the
                // event is sent for any row that passes the checks.
                panel.selectedIndex = position;
              }
              PageEvent event = new PageEvent();
              event.type = PageEventType.PF_MAINLIST_NEWSHTMLITEM;
              event.data = panel.items.get((int) id);
              panel.callback.onPageEvent(event);
              panel.refreshList.stopScroll();
            }
          }
        }
      }
    }
  }

}
