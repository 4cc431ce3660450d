/*
 * Gives the comment label a pressed background while touched and, on release, prepares the page
 * and shows its comment panel with cleared text.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lovenc.phone.R;

/**
 * Description:	评论按钮触摸事件
 */
class CommentButtonTouchListener implements View.OnTouchListener{
	// 外部类引用
	final NewsDetailView page;
	private final TextView label;
	
	// 构造函数
	CommentButtonTouchListener(NewsDetailView page, TextView label) {
		this.page = page;
		this.label = label;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			label.setBackgroundResource(R.drawable.box_hover_h);
			break;
			
		case MotionEvent.ACTION_UP:
			label.setBackgroundResource(R.drawable.box_hover);
			
			// 按钮点击事件处理
			page.prepareComment();
			page.commentPanel.setVisibility(View.VISIBLE);
			page.commentPanel.setTexts("评论", "");
			break;
			
		case MotionEvent.ACTION_CANCEL:
			label.setBackgroundResource(R.drawable.box_hover);
			break;
		}
		
		// Returning true for every action, ACTION_DOWN included, is what makes Android deliver the
		// later ACTION_UP and ACTION_CANCEL to this listener.
		return true;
	}
}
