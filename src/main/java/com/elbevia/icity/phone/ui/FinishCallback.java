/*
 * Implementations clear PageSwitcher's animating flag or tidy the views once the animation is
 * over.
 */
package com.elbevia.icity.phone.ui;

import android.view.View;

/**
 * Called when an animation built by ViewAnimations has finished, with the animated view.
 */
public interface FinishCallback {

	void onFinished(View view);
}
