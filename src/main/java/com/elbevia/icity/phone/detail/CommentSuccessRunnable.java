/*
 * Runs 1.5 s after a successful comment: tells the page callback, if any, about the new comment
 * for this article, then asks the message center to refresh MessageCenter.kindTwo.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.MessageCenter;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

/**
 * Description:	提交评论成功后通知回调并刷新
 */
class CommentSuccessRunnable implements Runnable{
	// 外部类引用
	final CommentSubmitTask task;
	
	// 构造函数
	CommentSuccessRunnable(CommentSubmitTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.page.callback != null) { // 推送评论成功事件
			PageEvent pef = new PageEvent();
			pef.type = PageEventType.PF_CONTENT_NEWSHTML_COMMENTSUCESS;
			pef.data = task.page.articleId;
			task.page.callback.onPageEvent(pef);
		}
		
		// This refresh runs even when the page has no callback.
		ContentManager.getInstance().getMessageCenter().refreshItem(MessageCenter.kindTwo);
	}
}
