/*
 * Callback interface with a single method for news push arrivals.
 */
package com.elbevia.icity.phone.push;

public interface PushListener {

	/**
	 * 新闻推送
	 */
	public void onNewsPush();
	
}
