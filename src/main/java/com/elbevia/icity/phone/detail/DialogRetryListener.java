/*
 * Retry handler for web view load errors: when the hint reports Content_Loadfailed, it reloads the
 * article through the owning client's page; other states are ignored.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

/**
 * Description:	加载失败时重新加载文章
 */
class DialogRetryListener implements ContentStateListener {
	// 外部类引用
	final ContentWebViewClient client;
	
	DialogRetryListener(ContentWebViewClient client) {
		this.client = client;
	}
	
	@Override
	public void onStateChanged(ContentState state) {
		if (state == ContentState.Content_Loadfailed) {
			client.page.loadArticle();
		}
	}
}
