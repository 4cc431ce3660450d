/*
 * Retry handler for a failed document download: on Content_Loadfailed it reloads the article
 * through the task's page; other states are ignored.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

/**
 * Description:	提示重试的监听器
 */
class RetryListener implements ContentStateListener{
	// 外部类引用
	private final ContentLoadTask task;
	
	// 构造函数
	RetryListener(ContentLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onStateChanged(ContentState state) {
		if (state == ContentState.Content_Loadfailed) {
			task.page.loadArticle();
		}
	}
}
