/*
 * Click handler for a banner page that sends a PF_MAINLIST_FOCUSIMAGE PageEvent to the banner's
 * callback, carrying the OrderInfo the clicked page shows.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class FocusItemClickListener implements View.OnClickListener {
	final FocusBannerView banner;
	private final FrameLayout layout;

	FocusItemClickListener(FocusBannerView banner, FrameLayout layout) {
		this.banner = banner;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Without a callback the click does nothing.
		if(banner.callback!=null){
			PageEvent evt = new PageEvent();
			evt.type = PageEventType.PF_MAINLIST_FOCUSIMAGE;
			if (banner.itemCount == 2) {
				// Two items have four page views, so view index 3 maps to item 3 % 2 = 1.
				int index1 = banner.pageViews.indexOf(layout)%2;
				evt.data = banner.items.get(index1);
			}
			else{
				int index2 = banner.pageViews.indexOf(layout);
				evt.data = banner.items.get(index2);
			}
			banner.callback.onPageEvent(evt);
		}
	}
}
