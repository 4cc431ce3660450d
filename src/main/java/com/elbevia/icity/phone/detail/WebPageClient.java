package com.elbevia.icity.phone.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbevia.icity.phone.data.bean.LabelRecord;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.data.access.AppLinkUtils;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.PhotoInfo;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.elbevia.icity.phone.ui.widget.ContentState;

import java.io.File;
import java.util.ArrayList;

class WebPageClient extends WebViewClient {

	WebPageClient(NavigableWebPageView page) {
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This branch always returns true, so the web view never loads such links itself, even
		// when the image is not cached or no callback is set.
		if (url.startsWith("icity://image/")) {
			String file = CachePaths.getDocImagePath(
					page.activity, page.pageId, page.columnId,
					CachePaths.stripPathPrefix(url));
			File image = new File(file);
			if (image.exists() && page.callback != null) {
				PhotoInfo photo = new PhotoInfo();
				photo.path = file;
				photo.description = page.shareId;
				photo.name = url.substring("icity://image/".length());
				ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
				photoList.add(photo);
				PageEvent pageEvent = new PageEvent();
				pageEvent.type = PageEventType.PF_CONTENT_WEBPAGE_IMAGE;
				pageEvent.data = photoList;
				page.callback.onPageEvent(pageEvent);
			}
			return true;
		}

		if (url.startsWith("icity://call/")) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"
							+ url.substring("icity://call/".length())));
			page.activity.startActivity(intent);
			return true;
		} else if (url.startsWith("icity://doc/")) {
			String[] s = url.substring("icity://doc/".length()).split(
					"/");
			if (s.length >= 4 && page.callback != null) {
				LabelRecord record = new LabelRecord();
				record.type = s[s.length - 1];
				record.name = s[s.length - 2];
				record.code = s[s.length - 3];
				record.value = s[s.length - 4];
				PageEvent pageEvent = new PageEvent();
				pageEvent.type = PageEventType.PF_CONTENT_WEBPAGE_DOC;
				pageEvent.data = record;
				page.callback.onPageEvent(pageEvent);
			}
			return true;
		}

		if (url.indexOf("icityactivity") > -1) {
			// Reload with the device parameters unless they are already there
			if (url.indexOf("?deviceid=") < 0 && url.indexOf("&deviceid=") < 0) {
				page.webView.loadUrl(url + (url.indexOf('?') < 0 ? "?" : "&")
						+ AppLinkUtils.buildCommonParams(page.activity));
			}
			// Both branches return true, so the web view never loads icityactivity links on its
			// own.
			return true;
		}

		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		page.webView.clearCache(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Loads of data:text leave the progress view and buttons untouched.
		if (!url.startsWith("data:text")) {
			page.updateNavButtons();
			ProgressView.removeProgressView(page.container);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		page.updateNavButtons();
		ProgressView.removeProgressView(page.container);
		// The failure hint replaces the progress view; reload removes the hint again.
		HintView.showHintView(page.container,
				ContentState.Content_Loadfailed,
				new WebPageRetryListener(this));
	}

	final NavigableWebPageView page;

}
