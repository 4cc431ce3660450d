/*
 * Runnable the location button posts after its no-location hint; running it hides that hint.
 */
package com.elbevia.icity.phone.detail;

class LocationHintDismisser implements Runnable {
	final LocationButtonTouchListener page;

	LocationHintDismisser(LocationButtonTouchListener p) {
		page = p;
	}

	@Override
	public void run() {
		page.page.activity.hideMessage();
	}
}
