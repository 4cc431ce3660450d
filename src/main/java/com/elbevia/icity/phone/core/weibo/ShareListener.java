/*
 * Callbacks from WeiboManager and its helpers, each tagged with a ShareChannel. Authorization
 * reports onAuthPassed when the platform accepts and onAuthSuccess once the login is stored.
 * Publishing reports onPublishSuccess, or onPublishResult with Normal or Duplicate on failure.
 */
package com.elbevia.icity.phone.core.weibo;

public interface ShareListener {

	void onAuthSuccess(ShareChannel channel);

	void onAuthPassed(ShareChannel channel);

	void onAuthFailed(ShareChannel channel);

	void onInfoFailed(ShareChannel channel);
	
	void onPublishSuccess(ShareChannel channel);
	
	void onPublishResult(ShareChannel channel, ShareStatus status);
	
}
