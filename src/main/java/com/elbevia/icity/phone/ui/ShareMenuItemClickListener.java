/*
 * Maps the tapped position to a channel the same way ShareMenuAdapter does, and then drives
 * WeiboManager. An authorized channel opens the composer through the NavigationView; otherwise
 * Sina or Tencent authorization starts.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elbevia.icity.phone.core.weibo.ShareChannel;
import com.elbevia.icity.phone.core.weibo.WeiboManager;

/**
 * A tap on a share target closes the chooser. An authorized channel opens the composer at once;
 * otherwise authorization starts, and onAuthPassed opens the composer.
 */
class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {

	final NavigationView owner;

	ShareMenuItemClickListener(NavigationView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chooser closes first, before the composer or the authorization screen appears.
		owner.dismissSharePopup();
		// Any position other than 0 is Tencent, matching the adapter.
		ShareChannel channel = position == 0 ? ShareChannel.SINA_WEIBO : ShareChannel.TENCENT_WEIBO;
		WeiboManager share = owner.activity.getWeiboShare();
		// The navigation view must be the listener before authorising, so onAuthPassed reaches it.
		share.setListener(owner);
		if (share.isAuthorized(channel)) {
			owner.showShareDialog(channel);
		} else if (channel == ShareChannel.SINA_WEIBO) {
			share.initSinaAuth();
		} else {
			share.authorizeTencent();
		}
	}
}
