package com.elbevia.icity.phone.channel;

import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

/**
 * Click handler for a banner frame that reports the item behind the frame to the banner's callback
 * as a focus-image page event.
 */
class FocusImageClickListener implements ActionListener {
	final FocusBanner owner;
	private final FrameLayout itemLayout;

	FocusImageClickListener(FocusBanner focusBanner, FrameLayout frameLayout) {
		owner = focusBanner;
		itemLayout = frameLayout;
	}

	@Override
	public void onAction(ActionListener arg0) {
		// Nothing is sent unless acquire(1000) returns true and a callback is set.
		if (owner.acquire(1000)) {
			if (owner.callback != null) {
				PageEvent event = new PageEvent();
				event.type = PageEventType.PF_MAINFOCUS_FOCUSIMAGE;
				// The frame's position in pageViews gives the item. With two items, frame 3 maps
				// to item 1 (3 % 2).
				if (owner.pageCount == 2) {
					event.data = owner.items.get(owner.pageViews
							.indexOf(itemLayout) % 2);
				} else {
					event.data = owner.items.get(owner.pageViews.indexOf(itemLayout));
				}
				owner.callback.onPageEvent(event);
			}
		}
	}
}
