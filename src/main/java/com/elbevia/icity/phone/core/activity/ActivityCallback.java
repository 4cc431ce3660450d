/*
 * Startup task handed to AsyncTaskRunner: compute activates the ContentManager singleton and
 * returns 0, and onResult ignores that result.
 */
package com.elbevia.icity.phone.core.activity;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.util.Task;

class ActivityCallback implements Task {
	final AppPhoneActivity activity;

	ActivityCallback(AppPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compute() {
		// 程序初始化
		ContentManager.getInstance().activate();
		return 0;
	}

	@Override
	public void onResult(int result) {

	}
}
