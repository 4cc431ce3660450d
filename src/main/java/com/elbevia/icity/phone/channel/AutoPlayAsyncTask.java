/*
 * Moves the banner pager forward one page on the UI thread; AsyncTask delivers onPostExecute
 * there, so the timer thread never touches the view directly.
 */
package com.elbevia.icity.phone.channel;

import android.os.AsyncTask;

class AutoPlayAsyncTask extends AsyncTask<Void, Integer, Integer>{
	final AutoPlayTask task;

	AutoPlayAsyncTask(AutoPlayTask task){
		this.task = task;
	}
	@Override
	protected Integer doInBackground(Void... params) {
		// No background work is needed, so a constant result is returned only to reach
		// onPostExecute.
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Scrolls one page with animation; the pager's virtual page count is very large, so this
		// keeps looping forward without running out of pages.
		task.banner.pager.setCurrentItem(task.banner.pager.getCurrentItem()+1,true);
	}

}
