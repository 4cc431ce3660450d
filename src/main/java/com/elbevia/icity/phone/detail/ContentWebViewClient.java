package com.elbevia.icity.phone.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elbevia.icity.phone.data.access.AppLinkUtils;
import com.elbevia.icity.phone.data.bean.LabelRecord;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.PhotoInfo;
import com.elbevia.icity.phone.ui.widget.ProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:	WebView客户端事件处理
 */
class ContentWebViewClient extends WebViewClient {
	// 外部类引用
	final NewsDetailView page;

	// 构造函数
	ContentWebViewClient(NewsDetailView page) {
		this.page = page;
	}

	public void onPageFinished(WebView view, String url) {
		// Ignores data:text loads so inline content does not remove the progress view or trigger
		// down().
		if (url.startsWith("data:text")) {
			return;
		}

		ProgressView.removeProgressView(page.contentContainer);
		
		page.webView.loadUrl("javascript:down()");
	};

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Clears the web view cache at the start of every load, disk files included since the
		// argument is true.
		page.webView.clearCache(true);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		ProgressView.removeProgressView(page.contentContainer);
		// Hint retries go through DialogRetryListener, which calls loadArticle.
		HintView.showHintView(page.contentContainer, ContentState.Content_Loadfailed, new DialogRetryListener(this));
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		PageEvent pe;
		boolean result;
		
		if (url.startsWith("icity://call?")) { // 拨打电话事件
			HashMap map = AppLinkUtils.parseLinkParams(url);
			String tel = (String) map.get("tel");
			
			// A missing or empty tel shows a message that CallLinkHintDismisser hides after 1000
			// ms.
			if (tel != null && tel.length() > 0) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tel, null));
			    page.activity.startActivity(intent);
			} else {
				page.activity.showMessage("-_- 没有电话", false);
				page.postDelayed(new CallLinkHintDismisser(this), 1000);
			}
			
			result = true;
		} else if (url.startsWith("icity://docnormal?")) { // 新闻文档链接
			HashMap map = AppLinkUtils.parseLinkParams(url);
			String title = (String) map.get("title");
			String docId = (String) map.get("docid");
			String contentStyle = (String) map.get("contentstyle");
			String docType = (String) map.get("type");
			
			if (page.callback != null) {
				// LabelRecord fields are reused: type holds the title, name the doc id, code the
				// content style, value the type.
				LabelRecord record = new LabelRecord();
				record.type = title;
				record.name = docId;
				record.code = contentStyle;
				record.value = docType;
				
				pe = new PageEvent();
				pe.type = PageEventType.PF_CONTENT_WEBPAGE_DOC;
				pe.data = record;
				page.callback.onPageEvent(pe);
			}
			
			result = true;
		} else if (url.startsWith("icity://docweblink?")) { // 外部链接
			HashMap map = AppLinkUtils.parseLinkParams(url);
			String urlStr = (String) map.get("url");
			
			if (page.callback != null) {
				LabelRecord record = new LabelRecord();
				// External links reuse the same doc event type, told apart only by code "70" and
				// the URL in note.
				record.code = "70";
				record.note = urlStr;
				
				pe = new PageEvent();
				pe.type = PageEventType.PF_CONTENT_WEBPAGE_DOC;
				pe.data = record;
				page.callback.onPageEvent(pe);
			}
			
			result = true;
		} else if (url.startsWith("icity://externimage?")) { // 显示图片
			HashMap map = AppLinkUtils.parseLinkParams(url);
			String imagePath = (String) map.get("url");
			
			if (page.callback != null && imagePath != null && imagePath.length() > 0) {
				ArrayList photos = new ArrayList();
				// The viewer receives the cache path derived from the stripped URL, with the
				// original URL as name; the file's existence is not checked here.
				String cachePath = CachePaths.getImageCachePath(page.activity,
						CachePaths.stripPathPrefix(imagePath));
	            PhotoInfo photo = new PhotoInfo();
	            photo.path = cachePath;
	            photo.name = imagePath;
	      
	            photos.add(photo);
	            
	            PageEvent pef = new PageEvent();
	            pef.type = PageEventType.PF_CONTENT_WEBPAGE_IMAGE;
	            pef.data = photos;
	            page.callback.onPageEvent(pef);
			}

			result = true;
		} else if (url.startsWith("icity://maplocation?")) { // 地理信息
			HashMap map = AppLinkUtils.parseLinkParams(url);
			String latitude = (String) map.get("latitude");
			String longitude = (String) map.get("longitude");
			
			if (page.callback != null && latitude != null && latitude.length() > 0
					&& longitude != null && longitude.length() > 0) {
				// Parse failures leave both values at 0.0, which the next check also rejects.
				boolean error = false;
				double latitudeD = 0.0, longitudeD = 0.0;
				
				try {
					latitudeD = Double.parseDouble(latitude);
					longitudeD = Double.parseDouble(longitude);
				} catch (Exception ex) {
					error = true;
				}
			
				// Zero or negative coordinates count as missing, e.g. latitude -12.5 fails even
				// though it parses.
				if (latitudeD <= 0.0 || longitudeD <= 0.0) {
					error = true;
				}
				
				if (error == true) {
					page.activity.showMessage("-_- 没有位置信息", false);
					page.postDelayed(new NoLocationDismissRunnable(this), 1000);
					// Returns early so the map event is skipped; the message hides after 1000 ms.
					return true;
				}
	            
				// GeoPoint takes microdegrees: 30.8 becomes 30800000, with any fraction beyond six
				// digits truncated.
				GeoPoint point = new GeoPoint((int) (latitudeD * 1e6),
						(int) (longitudeD * 1e6));
				
	            pe = new PageEvent();
	            pe.type = PageEventType.PF_CONTENT_WEBPAGE_MAPLOCATION;
	            pe.data = point;
	            page.callback.onPageEvent(pe);
			}
			
			result = true;
		} else if (url.startsWith("icity://dialogalert?")) { // 对话框消息
			HashMap map = AppLinkUtils.parseLinkParams(url);
			String content = (String) map.get("content");
			
			// Empty content shows nothing, but the link is still consumed.
			if (content != null && content.length() > 0) {
				page.activity.showAlert("提示", content, false);
			}
			
			result = true;
		} else if (url.indexOf("file:") > -1) {
			result = false;
		} else { // 显示图片应用
			if (url.indexOf("icity://image/") > -1) {
	    		String localPath = page.decodeUrl(CachePaths.getNewsImagePath(page.activity, page.articleId,
	    				CachePaths.stripPathPrefix(url)));
	    		
	    		// Only images already cached on disk open the viewer; others are consumed with no
	    		// effect.
	    		if ((new File(localPath)).exists() && page.callback != null) {
	    			PhotoInfo photo = new PhotoInfo();
	    			photo.path = localPath;
	    			photo.description = page.articleTitle;
	    			photo.name = "http://media.example/" + 
	    					url.substring("icity://image/".length());
	    			
	    			ArrayList photos = new ArrayList();
	    			photos.add(photo);
	    			
	    			PageEvent pef = new PageEvent();
	    			pef.type = PageEventType.PF_CONTENT_NEWSHTML_IMAGE;
	    			pef.data = photos;
	    			page.callback.onPageEvent(pef);
	    		}
	    	}
			
			// Any other URL is consumed, so the web view never navigates away from the article.
			result = true;
		}
		
		return result;
	}
}
