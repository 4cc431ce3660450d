/*
 * Turns a publish outcome into calls on the weibo manager's listener, tagged SINA_WEIBO; nothing
 * happens when no listener is set.
 */
package com.elbevia.icity.phone.core.weibo;

import org.json.JSONObject;

class ShareErrorListener implements com.weibo.sdk.android.net.g {
	final WeiboManager share;

	ShareErrorListener(WeiboManager manager) {
		share = manager;
	}

	/**
	 * Reads the message as JSON: error_code "20019" reports Duplicate, while any other code, a
	 * null message or any parsing failure reports Normal.
	 */
	@Override
	public void a(com.weibo.sdk.android.l error) {
		ShareStatus status = ShareStatus.Normal;
		String errorJson = error.getMessage();
		if(errorJson != null) {
			try {
				JSONObject json = new JSONObject(errorJson);
				if(json != null) {
					String errorCode = json.getString("error_code");
					if(errorCode.equals("20019")) {
						status = ShareStatus.Duplicate;
					}
				}
			}catch (Exception e) {
				
			}
		}
		
		if(share.listener != null) {
			share.listener.onPublishResult(ShareChannel.SINA_WEIBO, status);
		}
	}

	/**
	 * Any string passed in counts as a success; its content is not inspected.
	 */
	@Override
	public void a(String response) {
		if(share.listener != null) {
			share.listener.onPublishSuccess(ShareChannel.SINA_WEIBO);
		}
	}
}
