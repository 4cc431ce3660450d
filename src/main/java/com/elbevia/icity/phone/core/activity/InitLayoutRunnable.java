/*
 * Runs once from the navigation view's queue after onCreate. It measures the visible window frame
 * to get the status bar height, derives the activity's width and height scales, and tells the
 * navigation view it is ready. For a notification launch it then opens the news push page.
 */
package com.elbevia.icity.phone.core.activity;

import android.graphics.Rect;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class InitLayoutRunnable implements Runnable {
	final AppPhoneActivity activity;

	private final int notificationId;

	InitLayoutRunnable(AppPhoneActivity activity, int notificationID) {
		this.activity = activity;
		this.notificationId = notificationID;
	}

	@Override
	public void run() {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		activity.statusBarHeight = frame.top;
		// Scales relative to a 320 x 460 base layout.
		activity.widthScale = (float) ((float) activity.getScreenWidth()
				/ 320.0);
		// For example, a 720 x 1280 screen with a 50 px status bar gives 720 / 320 = 2.25 and 1230
		// / 460 ≈ 2.67.
		activity.heightScale = (float) ((float) (activity.getScreenHeight() - activity.statusBarHeight)
				/ 460.0);
		activity.mainLayout.onReady();
		if (notificationId != -1) {
			PageEvent event = new PageEvent();
			event.type = PageEventType.PF_MAINLEFT_MESSAGE_NEWSPUSH_NORMAL;
			activity.mainLayout.onPageEvent(event);
		}
	}
}
