/*
 * Pops the NavigationView's top page when run, whatever that page is.
 */
package com.elbevia.icity.phone.ui;

/**
 * Runs after a password change: pops the user info page of the signed-out user.
 */
class DismissRunnable implements Runnable {

	final NavigationView owner;

	DismissRunnable(NavigationView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.popPage();
	}
}
