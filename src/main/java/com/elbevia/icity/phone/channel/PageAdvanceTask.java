/*
 * AsyncTask started on each auto-scroll tick. Its background step only returns 1, and the
 * post-execute step moves the pager forward one page with smooth scrolling.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

class PageAdvanceTask extends AsyncTask {
	final AutoScrollTask scheduler;

	PageAdvanceTask(AutoScrollTask autoScrollTask) {
		scheduler = autoScrollTask;
	}

	protected Integer nextStep(Void... avoid) {
		return 1;
	}

	protected void advancePage(Integer result) {
		scheduler.banner.pager.setCurrentItem(
				scheduler.banner.pager.getCurrentItem() + 1, true);
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return nextStep((Void[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		// AsyncTask runs onPostExecute on the main thread, so the pager is changed there rather
		// than on the timer thread.
		advancePage((Integer) obj);
	}
}
