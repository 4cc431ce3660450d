/*
 * Turns a tap on a row's right tile into a list-item page event for the panel's callback.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

class RightItemClickListener implements ActionListener {
  final ItemCell cell;

  RightItemClickListener(ItemCell cell) {
    this.cell = cell;
  }

  @Override
  public void onAction(ActionListener sender) {
    // The event fires only if panel.acquire(1000L) grants the tap, no load result is pending, a
    // callback is set and the stored index still fits the current list.
    if (cell.panel.acquire(1000L)) {
      if (!cell.panel.refreshList.waitingResult) {
        if (cell.panel.callback != null) {
          if (cell.rightIndex < cell.panel.items.size()) {
            PageEvent event = new PageEvent();
            event.type = PageEventType.PF_MAINLIST_LISTITEM;
            event.data = cell.panel.items.get(cell.rightIndex);
            cell.panel.callback.onPageEvent(event);
            // Scrolling stops once the event is handed off.
            cell.panel.refreshList.stopScroll();
          }
        }
      }
    }
  }

}
