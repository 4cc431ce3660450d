/*
 * Downloads one article image in the background and, on success, runs its JavaScript show call in
 * the web view and updates the cached article HTML through CachePaths.localizeImages.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.util.FileUtils;

/**
 * Description:	从网上文件下载文件
 */
class FileDownloadTask extends AsyncTask<Void, Integer, Integer> {
	// 外部类引用
	final ImageFileLoader loader;
	/**
	 * Receives the local target path from ImageFileLoader; remoteUrl holds the web address.
	 */
	private final String url;
	private final String remoteUrl;
	private final String jsCall;
	private final String cacheKey;
	private final String path;
	
	// 构造函数
	FileDownloadTask(ImageFileLoader loader, String url, String remoteUrl,
			String jsCall, String cacheKey, String path) {
		this.loader = loader;
		this.url = url;
		this.remoteUrl = remoteUrl;
		this.jsCall = jsCall;
		this.cacheKey = cacheKey;
		this.path = path;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (FileUtils.downloadToFile(url, remoteUrl) == true) {
			return 0;
		}
		
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (result == 0) {
			// Locks on the page, as LocalFileLoadTask does, so these updates to the cached HTML
			// happen one at a time; a failed download does nothing.
			synchronized (loader.page) {
				loader.page.webView.loadUrl(jsCall);
				CachePaths.localizeImages(cacheKey, path);
			}
		}
	}
	
}
