/*
 * Turns commentCountView into a button: its text lightens while pressed, and a release sends a
 * comment-list PageEvent carrying the article id to the page callback.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

/**
 * Description:	评论列表按钮触摸事件
 */
class CommentListTouchListener implements View.OnTouchListener{
	// 外部类引用
	final NewsDetailView page;
	
	// 构造函数
	CommentListTouchListener(NewsDetailView page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PageEvent pe;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressed colour; UP and CANCEL both restore the normal grey, so an aborted touch
			// never leaves it highlighted.
			page.commentCountView.setTextColor(Color.argb(0xff, 0xc8, 0xc8, 0xc8));
			break;
			
		case MotionEvent.ACTION_UP:
			page.commentCountView.setTextColor(Color.argb(0xff, 0x64, 0x64, 0x64));
			
			// 触发评论列表事件
			if (page.callback != null) {
				pe = new PageEvent();
				pe.type = PageEventType.PF_CONTENT_NEWSHTML_COMMENTLIST;
				pe.data = page.articleId;
				page.callback.onPageEvent(pe);
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
			page.commentCountView.setTextColor(Color.argb(0xff, 0x64, 0x64, 0x64));
			break;
		}
		
		return true;
	}
}
