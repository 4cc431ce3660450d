/*
 * Tap handler bound to one card of a FocusList; it finds the card's position in itemViews and
 * sends the entry of items at that position.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.ui.widget.touch.ActionListener;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

/**
 * Handles card taps and passes the tapped OrderInfo on as a PF_MAINLIST_FOCUSIMAGE page event.
 */
class FocusListCardClickListener implements ActionListener {
	final FocusList owner;
	private final PressableFrameLayout card;

	FocusListCardClickListener(FocusList focusList, PressableFrameLayout card) {
		this.owner = focusList;
		this.card = card;
	}

	@Override
	public void onAction(ActionListener listener) {
		// selectedItem is set before the gate checks, so it changes even for a tap that is then
		// ignored.
		this.owner.selectedItem = this.card;
		// acquire(1000L) gates repeated taps, and taps while the list is refreshing or with no
		// selected card are ignored.
		if (this.owner.acquire(1000L) && !this.owner.listView.isRefreshing
				&& this.owner.selectedItem != null) {
			// The card's index in itemViews is used as the index into items, so both lists must
			// keep the same order.
			int k = this.owner.itemViews.indexOf(this.owner.selectedItem);
			// The index bounds check guards against items and itemViews having drifted out of
			// step.
			if ((this.owner.callback != null) && (k > -1)
					&& (k < this.owner.items.size())) {
				PageEvent localPageEvent = new PageEvent();
				localPageEvent.type = PageEventType.PF_MAINLIST_FOCUSIMAGE;
				localPageEvent.data = this.owner.items.get(k);
				this.owner.callback.onPageEvent(localPageEvent);
			}
		}
	}
}
