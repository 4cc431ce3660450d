/*
 * Posted 500 ms after a favorite toggle to hide the activity's message.
 */
package com.elbevia.icity.phone.detail;

/**
 * Description:	隐藏Toast
 */
class HideToastRunnable implements Runnable {
	// 外部类引用
	final FavoriteTouchListener listener;
	
	// 构造函数
	HideToastRunnable(FavoriteTouchListener listener) {
		this.listener = listener;
	}
	
	// 处理隐藏Toast任务
	@Override
	public void run() {
		listener.page.activity.hideMessage();
	}
}
