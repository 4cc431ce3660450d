/*
 * Makes the search input focusable again after a history tap made it unfocusable.
 */
package com.elbevia.icity.phone.detail;

class HistoryFocusRunnable implements Runnable {
	final HistoryClickListener owner;

	HistoryFocusRunnable(HistoryClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.panel.searchInput.setFocusable(true);
		owner.panel.searchInput.setFocusableInTouchMode(true);
	}
}
