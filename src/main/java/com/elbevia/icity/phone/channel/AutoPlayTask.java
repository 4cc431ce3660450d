/*
 * Timer task that fires the banner's auto-advance; each run starts a fresh AutoPlayAsyncTask,
 * because an AsyncTask can be executed only once.
 */
package com.elbevia.icity.phone.channel;

import java.util.TimerTask;

class AutoPlayTask extends TimerTask {
	final FocusBannerView banner;

	AutoPlayTask(FocusBannerView target) {
		banner = target;
	}

	@Override
	public void run() {
		// Any exception from starting the task is ignored, so a failed tick does not end the
		// Timer's thread.
		try {
			AutoPlayAsyncTask autoAsyncTask = new AutoPlayAsyncTask(this);
			autoAsyncTask.execute();
		} catch (Exception e) {}			
	}
}
