/*
 * Weibo SDK authorization callback for WeiboManager, whose context, listener and sinaSession it
 * reads and writes. Only the Bundle callback changes state: it stores a new session, then either
 * reports success and requests the profile through UserInfoListener, or reports failure.
 */
package com.elbevia.icity.phone.core.weibo;

import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.a_2;

/**
 * Handles the Sina Weibo authorization result: a session is built from the returned token, then
 * the user profile is fetched before anything is saved.
 */
class SinaAuthListener implements com.weibo.sdk.android.g {
	
	final WeiboManager share;
	
	SinaAuthListener(WeiboManager manager) {
		share = manager;
	}

	/**
	 * The no-argument callback does nothing.
	 */
	@Override
	public void a() {}

	@Override
	public void a(Bundle bundle) {
		// Bundle.getString gives null for a missing key. token and expires go into the session,
		// and all three values plus now go to UserInfoListener.
		String token = bundle.getString("access_token");
        String expires = bundle.getString("expires_in");
        // Long.parseLong below needs uid as decimal text; null or any other text throws
        // NumberFormatException.
        String uid = bundle.getString("uid");
        // Current time in seconds.
        long now = System.currentTimeMillis() / 1000;
        // The session is replaced before the check, so even a failed authorization overwrites the
        // one WeiboManager held.
        share.sinaSession = new a_2(token, expires);
        // Only a session that reports itself valid triggers the toast, the listener and the
        // profile lookup.
        if (share.sinaSession.a()) {
            Toast.makeText(share.context, "授权成功", Toast.LENGTH_SHORT).show();
            // Notify the UI.
            if(share.listener != null) {
            	share.listener.onAuthPassed(ShareChannel.SINA_WEIBO);
	        }
           
            // Load the user info and save the OAuth message.
            new com.weibo.sdk.android.a.b(share.sinaSession).a(Long.parseLong(uid),
	            new UserInfoListener(this, uid, token, expires, now));
        } else {
        	Toast.makeText(share.context, "授权失败", Toast.LENGTH_SHORT).show();
        	if(share.listener != null) {
        		share.listener.onAuthFailed(ShareChannel.SINA_WEIBO);
        	}
        }
	}

	@Override
	public void a(com.weibo.sdk.android.k error) {
		// Both error callbacks only show a toast; the listener gets no onAuthFailed from them.
		Toast.makeText(share.context, "授权失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(com.weibo.sdk.android.l error) {
		Toast.makeText(share.context, "授权失败", Toast.LENGTH_SHORT).show();
	}
}
