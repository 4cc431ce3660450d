/*
 * Shows a feedback web page under the top bar. A white content frame holds an InterceptWebView
 * with a LoadingOverlay above it, and the web view loads the URL from CachePaths.
 * FeedbackWebViewClient fades the overlay out when a page finishes loading. As in FavoritePage,
 * width and height are set before onReady sizes the views.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.LoadingOverlay;
import com.elbevia.icity.phone.ui.widget.touch.InterceptWebView;

public class FeedbackPage extends BaseContentView {
	private InterceptWebView webView;
	LoadingOverlay inputBar;

	public FeedbackPage(Context ctx, int width, int height) {
		super(ctx,BarStyle.TOPBAR_BLUE_RIGHT_BACK);
		this.width = width;
		this.height = height;
		onReady();
		addTitle("用户反馈");
	}
	
	@Override
	protected void onReady() {
		super.onReady();
		FrameLayout contentLayout = new FrameLayout(getContext());
		LayoutParams lp = new LayoutParams(width, height - getBarHeight());
		lp.gravity = Gravity.TOP;
		lp.topMargin = getBarHeight();
		contentLayout.setLayoutParams(lp);
		addView(contentLayout);
		contentLayout.setBackgroundColor(Color.WHITE);
		
		webView = new InterceptWebView(activity);
		LayoutParams llp = new LayoutParams(width, height - getBarHeight());
		llp.gravity = Gravity.TOP;
		webView.setLayoutParams(llp);		
		webView.requestFocus();
		contentLayout.addView(webView);	
		webView.setWebViewClient(new FeedbackWebViewClient(this));
		
		
		// The overlay is added after the web view, so it draws over it until it fades.
		inputBar = new LoadingOverlay(activity, llp.width, llp.height);
		LayoutParams ilp = new LayoutParams(activity.getScreenWidth(), height - getBarHeight());
		ilp.gravity = Gravity.TOP;
		inputBar.setLayoutParams(ilp);
		contentLayout.addView(inputBar);
		
		// Loading starts only after the client and overlay exist, so onPageFinished finds inputBar
		// set.
		webView.loadUrl(CachePaths.getFeedbackUrl());
		// The top bar is raised above the content frame added after it.
		bringChildToFront(topBar);
	}
	
	@Override
	public void setHelper(TouchListener helper) {
		super.setHelper(helper);
		// webView is created in onReady, which the constructor runs, so it is set before any
		// helper arrives.
		webView.setTouchListener(helper);
	}

}
