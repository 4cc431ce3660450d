/*
 * Builds a content view like the navigable page, but with only a share button on the top bar and a
 * JavaScript-enabled web view below it. BrowserClient and WebPageShareButtonTouchListener drive
 * the view. The share button is shown only while shareId holds non-blank text; this is checked
 * when the view is built and after each loadPage. loadPage and loadUrlWithTitle store the address
 * and call reload, which shows a progress view and adds the common parameters to links that
 * AppLinkUtils recognises.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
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
 * <b>说明</b>：网页详情页面。
 */
public class WebPageWithShareView extends BaseContentView {

	public WebPageWithShareView(Context context, int width, int height) {
		super(context, BarStyle.TOPBAR_WHITE_RIGHT_BACK);
		this.width = width;
		this.height = height;
		// onReady reads width and height, so it runs only after they are set.
		onReady();
	}

	/**
	 * Same as the other constructor, but the caller chooses the top bar style.
	 */
	public WebPageWithShareView(Context context, int width, int height,
			BarStyle barStyle) {
		super(context, barStyle);
		this.width = width;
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

		this.shareButton = new ImageView(getContext());
		FrameLayout.LayoutParams shareParams = new FrameLayout.LayoutParams(
				sizeButton, sizeButton);
		shareParams.gravity = Gravity.RIGHT;
		// Button size and placement follow the navigable page: 40 scaled by the height scale,
		// centred in a 44 dp bar, 8 dp from the right.
		shareParams.topMargin = (activity.dpToHeightPx(44) - sizeButton) / 2;
		shareParams.rightMargin = activity.dpToWidthPx(8);
		shareButton.setLayoutParams(shareParams);
		shareButton.setBackgroundResource(R.drawable.button_share_black);
		topBar.addView(shareButton);
		shareButton.setOnTouchListener(new WebPageShareButtonTouchListener(this));

		this.webView = new InterceptWebView(getContext());
		FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
				width, height - getBarHeight());
		webParams.gravity = Gravity.TOP;
		webParams.topMargin = getBarHeight();
		webView.setLayoutParams(webParams);
		webView.setBackgroundColor(Color.WHITE);
		container.addView(webView);
		webView.setWebViewClient(new BrowserClient(this));
		webView.requestFocus();
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		bringChildToFront(topBar);
		// shareId is still null at this point, so the button starts hidden.
		updateShareButton();
	}

	private void updateShareButton() {
		// A whitespace-only id counts as empty: " " hides the button just as null does.
		if (shareId != null && shareId.trim().length() >= 1) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setHelper(TouchListener helper) {
		super.setHelper(helper);
		webView.setTouchListener(helper);
	}

	/**
	 * 
	 * 加载指定地址并指定标题。
	 *
	 * @category Loads the given page with the title.
	 * @entry address Page address
	 * @entry title Page title
	 */
	public void loadUrlWithTitle(final String address, final String title) {
		// Only the address changes; the share ids and the share button stay as the last loadPage
		// left them.
		this.url = address;
		addTitle(title);
		reload();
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
		// Refreshes the button's visibility for the shareId just stored.
		updateShareButton();
	}

	/**
	 * 
	 * 重新加载网页。
	 * 
	 * @category Reloads the web page.
	 */
	public void reload() {
		HintView.removeHintView(container);
		ProgressView.addProgressView(container, activity.dpToPx(25),
				ProgressStyle.Style_LightGray);
		String address = url;
		// For a recognised link without a query, '?' is added first, so page becomes page?
		// followed by the common parameters.
		if (AppLinkUtils.isIcityWebLink(address)) {
			if (address.indexOf("?") < 0)
				address += "?";
			address += AppLinkUtils.buildCommonParams(activity);
		}

		webView.loadUrl(address);
	}

	//
	// Fields
	//

	InterceptWebView webView;
	FrameLayout container;
	String url;
	private String pageId;
	private String columnId;
	String shareId;
	String shareImageUrl;
	ImageView shareButton;

}
