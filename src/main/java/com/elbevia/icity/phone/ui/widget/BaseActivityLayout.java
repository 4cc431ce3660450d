/*
 * A FrameLayout base for views hosted by an AppPhoneActivity that holds the activity, a page event
 * callback and a touch helper, and gives a time-based guard against repeated actions: acquire sets
 * busy and posts a ClickResetTask that clears it after the delay.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;

public class BaseActivityLayout extends FrameLayout {
	public AppPhoneActivity activity;
	public PageEventListener callback;
	public boolean busy = false;
	protected TouchListener helper;

	public BaseActivityLayout(Context context) {
		super(context);
		// The context must be an AppPhoneActivity, or this cast throws ClassCastException.
		this.activity = (AppPhoneActivity) context;
	}

	protected void onReady() {

	}

	public void setCallback(PageEventListener pageEventListener) {
		this.callback = pageEventListener;
	}

	public void setHelper(TouchListener helper) {
		this.helper = helper;
	}

	/**
	 * Returns true and locks for timeInterval ms only when not busy; for example, acquire(500)
	 * called twice within 500 ms gives true and then false.
	 */
	public boolean acquire(long timeInterval) {
		if (busy) {
			return false;
		}
		busy = true;
		this.postDelayed(new ClickResetTask(this), timeInterval);
		return true;
	}
}
