/*
 * A finish callback that ToggleSwitch attaches to its color view's slide animation; it keeps a
 * reference to the owning switch.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class SwitchAnimationListener implements FinishCallback {
	final ToggleSwitch owner;

	SwitchAnimationListener(ToggleSwitch owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(View view) {
	}
}
