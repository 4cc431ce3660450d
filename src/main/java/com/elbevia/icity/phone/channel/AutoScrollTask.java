/*
 * Timer-thread task: on each tick it starts a page-advance AsyncTask.
 */
package com.elbevia.icity.phone.channel;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	final FocusBanner banner;

	AutoScrollTask(FocusBanner focusBanner) {
		banner = focusBanner;
	}

	@Override
	public void run() {
		// Exceptions are swallowed so that one failing tick cannot end the Timer's thread and stop
		// later ticks.
		try {
			(new PageAdvanceTask(this)).execute(new Void[0]);
		} catch (Exception exception) {
		}
	}
}
