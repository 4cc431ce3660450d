/*
 * Makes the search input focusable again after a search from the button made it unfocusable.
 */
package com.elbevia.icity.phone.detail;

class SearchFocusRunnable implements Runnable {
	final SearchButtonTouchListener owner;

	SearchFocusRunnable(SearchButtonTouchListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.panel.searchInput.setFocusable(true);
		owner.panel.searchInput.setFocusableInTouchMode(true);

	}
}
