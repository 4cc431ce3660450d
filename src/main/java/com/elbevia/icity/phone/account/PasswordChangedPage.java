/*
 * Hosts a full-width WebView below the top bar, with a loading overlay stacked over it, and gives
 * link handling to a PasswordChangedClient that reads this page's package-private fields. The
 * constructor stores the size and then calls onReady, which builds every view from width and
 * height. loadUrl shows the overlay, records currentUrl and then starts the load; the client fades
 * the overlay out when the page finishes and uses currentUrl to decide which links the WebView may
 * load.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.LoadingOverlay;
import com.elbevia.icity.phone.ui.widget.touch.InterceptWebView;

public class PasswordChangedPage extends BaseContentView {

    /**
     * 文章网页显示
     */
    InterceptWebView webView;

    /**
     * 加载页面
     */
    LoadingOverlay loadingView;

    /**
     * 当前要显示的URL，用于判断链接是否为站内链接
     */
    String currentUrl;
    private final String passwordChangedUrl = "http://ictiy:userpasswordchanged";

    public PasswordChangedPage(Context context, int width, int height, BarStyle barStyle) {
        super(context, barStyle);

        this.width = width;
        this.height = height;
        onReady();
    }

    @Override
    protected void onReady() {
        super.onReady();

        FrameLayout contentPanel = new FrameLayout(getContext());
        contentPanel.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        contentPanel.setBackgroundColor(Color.WHITE);
        addView(contentPanel);

        int barHeight = getBarHeight();

        webView = new InterceptWebView(getContext());
        // The WebView takes the height left under the top bar and is pushed down by a top margin
        // equal to the bar height.
        FrameLayout.LayoutParams wlp = new FrameLayout.LayoutParams(width, height - barHeight);
        wlp.gravity = Gravity.TOP;
        wlp.topMargin = barHeight;
        webView.setLayoutParams(wlp);
        webView.setBackgroundColor(Color.WHITE);
        contentPanel.addView(webView);
        webView.setWebViewClient(new PasswordChangedClient(this));
        webView.requestFocus();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // The overlay is first built with the WebView's size, then given the screen width, the
        // same height and the same top offset, so it lies over the web area. It stays hidden until
        // loadUrl shows it.
        loadingView = new LoadingOverlay(activity, wlp.width, wlp.height);
        wlp = new FrameLayout.LayoutParams(activity.getScreenWidth(), height - barHeight);
        wlp.gravity = Gravity.TOP;
        wlp.topMargin = barHeight;
        loadingView.setLayoutParams(wlp);
        contentPanel.addView(loadingView);
        loadingView.setVisibility(View.GONE);

        // Brings the top bar in front of the content panel, which was added after the bar.
        bringChildToFront(topBar);
    }

    @Override
    public void setHelper(TouchListener helper) {
        super.setHelper(helper);
        // The touch helper also goes to the WebView, which exists from onReady on.
        webView.setTouchListener(helper);
    }

    public void loadUrl(String url, String title) {
        loadingView.setVisibility(View.VISIBLE);
        // currentUrl is set before the load starts because the client compares every link the page
        // opens against it.
        currentUrl = url;
        addTitle(title);
        webView.loadUrl(url);
    }
}
