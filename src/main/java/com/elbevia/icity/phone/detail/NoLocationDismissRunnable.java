/*
 * Hides the missing-location message 1000 ms after the map link handler posts it.
 */
package com.elbevia.icity.phone.detail;

/**
 * Description:	没有位置对话框消失
 */
class NoLocationDismissRunnable implements Runnable{
	// 外部类引用
	final ContentWebViewClient client;
	
	// 构造函数
	NoLocationDismissRunnable(ContentWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.page.activity.hideMessage();
	}

}
