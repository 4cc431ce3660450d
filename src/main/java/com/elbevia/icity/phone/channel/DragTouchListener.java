/*
 * On touch-down, stores the touched item and its list index in the shared grid state and raises
 * the item's view above its siblings. On touch-up or cancel, it clears the dragged item. Any other
 * action leaves the grid untouched.
 */
package com.elbevia.icity.phone.channel;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
  final DragSortGridView panel;
  private final ItemView item;

  DragTouchListener(DragSortGridView panel, ItemView iv) {
    this.panel = panel;
    this.item = iv;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // indexOf returns -1 if the item is no longer in panel.items.
        panel.dropIndex = panel.items.indexOf(item);
        panel.draggedItem = item;
        panel.itemContainer.bringChildToFront(panel.draggedItem);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        panel.draggedItem = null;
        break;
    }
    // Returning false leaves the event unconsumed, so the view's other touch handling still
    // receives it.
    return false;
  }
}
