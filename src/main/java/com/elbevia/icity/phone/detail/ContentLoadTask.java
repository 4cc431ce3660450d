/*
 * Downloads the article document for the page's articleId and articleVersion in the background,
 * then either shows the local file in the web view or replaces the progress indicator with a retry
 * hint.
 */
package com.elbevia.icity.phone.detail;

import android.os.AsyncTask;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressView;

/**
 * Description:	加载网页内容
 */
class ContentLoadTask extends AsyncTask<Void, Integer, Integer> {
	// 外部类引用
	final NewsDetailView page;
	private final String contentId;
	private final String localPath;
	
	// 构造函数
	ContentLoadTask(NewsDetailView page, String contentId, String localPath) {
		this.page = page;
		this.contentId = contentId;
		this.localPath = localPath;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Maps the boolean download result to 0 for success and 1 for failure.
		if (ContentManager.getInstance().downloadDoc(page.articleId, page.articleVersion) == true) {
			return 0;
		}
		
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (result == 0) {
			// Skips loading if the page switched to another article while downloading; preloadPage
			// still runs.
			if (contentId.equals(page.articleId)) {
				page.webView.loadUrl("file://" + localPath);
			}
			
			page.preloadPage();
		} else {
			ProgressView.removeProgressView(page.contentContainer);
			HintView.showHintView(page.contentContainer, ContentState.Content_Loadfailed, new RetryListener(this));
		}
		
	}
	
}
