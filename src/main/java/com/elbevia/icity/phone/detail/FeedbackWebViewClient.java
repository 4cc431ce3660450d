/*
 * Fades out the feedback page's loading overlay each time the web view reports that a page has
 * finished loading.
 */
package com.elbevia.icity.phone.detail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FeedbackWebViewClient extends WebViewClient 
{
	final FeedbackPage page;
	
	FeedbackWebViewClient(FeedbackPage p)
	{
		this.page = p;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
	    page.inputBar.fadeOut();
	}
}
