/*
 * Adds no behaviour to BaseActivityLayout beyond being a distinct type with a package-private
 * constructor.
 */
package com.elbevia.icity.phone.ui;

import android.content.Context;

import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;

/**
 * The intro page shown over the main panel; APP_INTRO_IN slides it out to the left.
 */
class IntroView extends BaseActivityLayout {

	IntroView(Context context) {
		super(context);
	}
}
