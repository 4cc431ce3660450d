/*
 * The constructor ignores its activity argument, and the class keeps no state and has no methods.
 */
package com.elbevia.icity.phone.core.share;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;

/**
 * Made by AppPhoneActivity for itself; nothing in the app calls it further. Sharing goes through
 * core.weibo.WeiboManager (AppPhoneActivity.getWeiboShare).
 */
public class ShareCore {

	public ShareCore(AppPhoneActivity activity) {
	}
}
