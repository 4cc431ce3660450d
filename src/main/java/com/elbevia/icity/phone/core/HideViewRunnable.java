/*
 * Slides a tip view out of sight. run() first pins the view's top margin so the view sits
 * tipHeight above the bottom of MessageCenter's container. It then starts a slide animation over
 * tipHeight, and HideAnimationListener sets the view GONE when the animation ends.
 */
package com.elbevia.icity.phone.core;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.ui.ViewAnimations;

class HideViewRunnable implements Runnable {

	final MessageCenter owner;

	private final View view;

	HideViewRunnable(MessageCenter owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		// The view's parent must be a FrameLayout, or this cast fails.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		// For example, a container height of 800 and a tipHeight of 60 give a topMargin of 740.
		lp.topMargin = owner.container.getHeight() - owner.tipHeight;
		view.setLayoutParams(lp);

		Animation animation = ViewAnimations.createSlideAnimation(0, owner.tipHeight, view,
				new HideAnimationListener(this, view));
		view.startAnimation(animation);
	}

}
