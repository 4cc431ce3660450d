/*
 * Runnable that hides the message shown by the page's activity, which it reaches through the web
 * client's page.
 */
package com.elbevia.icity.phone.detail;

/**
 * Description:	隐藏提示
 */
class CallLinkHintDismisser implements Runnable {
	// 外部类引用
	final ContentWebViewClient client;

	// 构造函数
	CallLinkHintDismisser(ContentWebViewClient client) {
		this.client = client;
	}
	
	// 处理隐藏提示词语
	@Override
	public void run() {
		client.page.activity.hideMessage();
	}
}
