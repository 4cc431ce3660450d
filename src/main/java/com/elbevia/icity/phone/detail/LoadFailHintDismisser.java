/*
 * Runnable posted after a failed detail load; it hides the failure message.
 */
package com.elbevia.icity.phone.detail;

class LoadFailHintDismisser implements Runnable {
	final ShopLoadTask page;

	LoadFailHintDismisser(ShopLoadTask p) {
		page = p;
	}

	@Override
	public void run() {
		page.page.activity.hideMessage();
	}
}
