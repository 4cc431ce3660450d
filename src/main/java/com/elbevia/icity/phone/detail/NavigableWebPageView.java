/*
 * Builds a content view whose white container holds a JavaScript-enabled web view below the top
 * bar. Share, forward and back buttons are placed right to left on that bar. loadPage stores the
 * address and the ids that WebPageClient and WebPageShareTouchListener later read from this
 * object's fields, then calls reload to start the load behind a progress view. WebPageClient
 * removes the progress view and calls updateNavButtons when a page finishes or fails, which keeps
 * the history buttons matched to the web view.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.data.access.AppLinkUtils;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressStyle;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.elbevia.icity.phone.ui.widget.touch.InterceptWebView;
import com.lovenc.phone.R;

/**
 * <b>说明</b>： 此类用于显示带有前进、回退按钮的网页。
 */
public class NavigableWebPageView extends BaseContentView {

	/**
	 * 
	 * 构造一个并显示带前进、回退按钮的网页。
	 * 
	 * @category Constructor
	 * @param width 宽度
	 * @param height 高度
	 * @entry width Width
	 * @entry height Height
	 */
	public NavigableWebPageView(Context context, int width, int height) {
		super(context, BarStyle.TOPBAR_WHITE_RIGHT_BACK);
		this.width = width;
		// Width and height must be set before onReady runs, because onReady sizes the container
		// and web view from them.
		this.height = height;
		onReady();
	}

	@Override
	protected void onReady() {
		super.onReady();
		this.container = new FrameLayout(getContext());
		this.container.setLayoutParams(new FrameLayout.LayoutParams(width,
				height));
		this.container.setBackgroundColor(Color.WHITE);
		addView(container);

		int sizeButton = (int) (40.0 * activity.getHeightScale());
		ImageView shareButton = new ImageView(getContext());
		FrameLayout.LayoutParams shareParams = new FrameLayout.LayoutParams(
				sizeButton, sizeButton);
		shareParams.gravity = Gravity.RIGHT;
		// Centres the button vertically in the 44 dp bar; for example, an 88 px bar and an 80 px
		// button give a 4 px margin.
		shareParams.topMargin = (activity.dpToHeightPx(44) - sizeButton) / 2;
		shareParams.rightMargin = activity.dpToWidthPx(8);
		shareButton.setLayoutParams(shareParams);
		shareButton.setBackgroundResource(R.drawable.button_share_black);
		topBar.addView(shareButton);
		shareButton.setOnTouchListener(new WebPageShareTouchListener(this,
				shareButton));

		this.forwardButton = new ImageView(getContext());
		FrameLayout.LayoutParams forwardParams = new FrameLayout.LayoutParams(
				sizeButton, sizeButton);
		forwardParams.gravity = Gravity.RIGHT;
		forwardParams.topMargin = (activity.dpToHeightPx(44) - sizeButton) / 2;
		// The buttons are right-aligned and stack leftward: each right margin is the previous one
		// plus a button width plus 30 dp. With an 80 px button, 8 dp = 16 px and 30 dp = 60 px,
		// this gives 16, 156 and 296 px for share, forward and back.
		forwardParams.rightMargin = shareParams.rightMargin + sizeButton
				+ activity.dpToWidthPx(30);
		forwardButton.setLayoutParams(forwardParams);
		forwardButton.setBackgroundResource(R.drawable.button_forward_black);
		topBar.addView(forwardButton);
		forwardButton.setOnTouchListener(new ForwardTouchListener(this));

		this.backButton = new ImageView(getContext());
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
				sizeButton, sizeButton);
		backParams.gravity = Gravity.RIGHT;
		backParams.topMargin = (activity.dpToHeightPx(44) - sizeButton) / 2;
		backParams.rightMargin = forwardParams.rightMargin + sizeButton
				+ activity.dpToWidthPx(30);
		backButton.setLayoutParams(backParams);
		backButton.setBackgroundResource(R.drawable.button_backward_black);
		topBar.addView(backButton);
		backButton.setOnTouchListener(new BackTouchListener(this));

		this.webView = new InterceptWebView(getContext());
		FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
				width, height - getBarHeight());
		webParams.gravity = Gravity.TOP;
		webParams.topMargin = getBarHeight();
		webView.setLayoutParams(webParams);
		webView.setBackgroundColor(Color.WHITE);
		container.addView(webView);
		webView.setWebViewClient(new WebPageClient(this));
		webView.requestFocus();
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps the bar drawn above the container that was just added.
		bringChildToFront(topBar);
		updateNavButtons();
	}

	@Override
	public void setHelper(TouchListener helper) {
		super.setHelper(helper);
		// The web view exists only after onReady, and the constructor always runs onReady first.
		webView.setTouchListener(helper);
	}

	/**
	 * 
	 * 加载地址指定的网页内容。
	 *
	 * @param address 网页地址
	 * @category Loads page specified by the address.
	 * @entry address Page address
	 */
	public void loadPage(String address, String pageId, String columnId,
			String shareId, String shareImageUrl) {
		this.url = address;
		this.pageId = pageId;
		this.columnId = columnId;
		this.shareId = shareId;
		this.shareImageUrl = shareImageUrl;
		reload();
	}

	/**
	 * 
	 * 重新加载网页。
	 * 
	 * @category Reloads the web page.
	 */
	public void reload() {
		// Clears any load-failure hint left by WebPageClient.onReceivedError. The progress view
		// added next is removed again by onPageFinished or onReceivedError.
		HintView.removeHintView(container);
		ProgressView.addProgressView(container, activity.dpToPx(25),
				ProgressStyle.Style_LightGray);
		String address = url;
		// Addresses containing icityactivity get the common parameters. They are joined with &
		// when a query already exists, so page?a=1 becomes page?a=1&..., and page becomes page?...
		if (address != null && address.indexOf("icityactivity") > -1) {
			address = address + (address.indexOf('?') > -1 ? "&" : "?")
					+ AppLinkUtils.buildCommonParams(activity);
		}
		webView.loadUrl(address);
	}

	/**
	 * 更新前进后退按钮的状态
	 */
	final void updateNavButtons() {
		// Both the enabled state and the drawable follow the web view's history, so a disabled
		// button also looks gray.
		if (webView.canGoBack()) {
			backButton.setEnabled(true);
			backButton.setBackgroundResource(R.drawable.button_backward_black);
		} else {
			backButton.setEnabled(false);
			backButton.setBackgroundResource(R.drawable.button_backward_gray);
		}
		if (webView.canGoForward()) {
			forwardButton.setEnabled(true);
			forwardButton.setBackgroundResource(R.drawable.button_forward_black);
		} else {
			forwardButton.setEnabled(false);
			forwardButton.setBackgroundResource(R.drawable.button_forward_gray);
		}
	}

	//
	// Fields
	//

	InterceptWebView webView;
	FrameLayout container;
	ImageView forwardButton;
	ImageView backButton;
	/**
	 * Only url is private; the touch listeners and WebPageClient read the other fields directly.
	 */
	private String url;
	String pageId;
	String columnId;
	String shareId;
	String shareImageUrl;

}
