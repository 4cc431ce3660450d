/*
 * Posted after a successful comment submission; resets the page's comment state and removes the
 * comment panel from layout with GONE.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

/**
 * Description:	隐藏评论
 */
class CommentHideRunnable implements Runnable{
	// 外部类引用
	final CommentSubmitTask task;
	
	// 构造函数
	CommentHideRunnable(CommentSubmitTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.page.resetComment();
		task.page.commentPanel.setVisibility(View.GONE);
	}
}
