/*
 * Finish callback for the slide animation that HideViewRunnable starts; when the animation ends it
 * sets the animated view to GONE so the view leaves the layout.
 */
package com.elbevia.icity.phone.core;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class HideAnimationListener implements FinishCallback {

	final HideViewRunnable parent;

	private final View view;

	HideAnimationListener(HideViewRunnable parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void onFinished(View finishedView) {
		// Hides the view stored at construction, not the finishedView argument.
		this.view.setVisibility(View.GONE);
	}

}
