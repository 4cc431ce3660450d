/*
 * Handles an image already on disk: the background step does no work, and onPostExecute runs the
 * show call and localizes the cached HTML under the page lock.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.CachePaths;

/**
 * Description:	从本地加载文件
 */
class LocalFileLoadTask extends AsyncTask<Void, Integer, Integer> {
	// 外部类引用
	final ImageFileLoader loader;
	private final String jsCall;
	private final String cacheKey;
	private final String path;
	
	// 构造函数
	LocalFileLoadTask(ImageFileLoader loader, String jsCall, String cacheKey,
			String path) {
		this.loader = loader;
		this.jsCall = jsCall;
		this.cacheKey = cacheKey;
		this.path = path;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Uses the same lock as FileDownloadTask, keeping these updates from interleaving.
		synchronized (loader.page) {
			loader.page.webView.loadUrl(jsCall);
			CachePaths.localizeImages(cacheKey, path);
		}
	}
	
}
