/*
 * Feeds a PF_MAINRIGHT_USERBUTTON event with no data straight into the NavigationView's own
 * onPageEvent, the same path a tap on the user button takes.
 */
package com.elbevia.icity.phone.ui;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

/**
 * Runs after a password change, once the old pages are gone: raises the user button, which opens
 * the login page since no user is signed in any more.
 */
class PushTransitionRunnable implements Runnable {

	final NavigationView owner;

	PushTransitionRunnable(NavigationView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PageEvent event = new PageEvent();
		event.type = PageEventType.PF_MAINRIGHT_USERBUTTON;
		owner.onPageEvent(event);
	}
}
