/*
 * Makes the search input focusable again after the cancel touch made it unfocusable; it is posted
 * so it runs on a later pass.
 */
package com.elbevia.icity.phone.detail;

class CancelFocusRunnable implements Runnable {
	final SearchButtonTouchListener owner;

	CancelFocusRunnable(SearchButtonTouchListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.panel.searchInput.setFocusable(true);
		owner.panel.searchInput.setFocusableInTouchMode(true);
	}
}
