package com.elbevia.icity.phone.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elbevia.icity.phone.data.bean.LabelRecord;
import com.elbevia.icity.phone.data.access.AppLinkUtils;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.PhotoInfo;

import java.util.ArrayList;
import java.util.HashMap;

class PasswordChangedClient extends WebViewClient {
    /**
     * The page whose fields this client reads; its postDelayed schedules the follow-up tasks,
     * which are built with this client.
     */
    final PasswordChangedPage page;

    PasswordChangedClient(PasswordChangedPage contentPage) {
        this.page = contentPage;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("icity://call?")) {
            HashMap<String, String> params = AppLinkUtils.parseLinkParams(url);
            String tel = params.get("tel");
            // A missing or empty tel value does not dial; it shows a notice and runs an
            // OrderRefreshTask built with this client one second later.
            if (tel != null && tel.length() > 0) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                page.activity.startActivity(phoneIntent);
            } else {
                page.activity.showMessage("-_- 没有电话", false);
                page.postDelayed(new OrderRefreshTask(this), 1000);
            }
        } else if (url.startsWith("icity://docnormal?")) {
            HashMap<String, String> params = AppLinkUtils.parseLinkParams(url);
            String section = params.get("title");
            String docid = params.get("docid");
            String contentstyle = params.get("contentstyle");
            String type = params.get("type");
            // The four query values are copied field by field: title into type, docid into name,
            // contentstyle into code and type into value. With no callback, the link is dropped
            // with no message.
            if (page.callback != null) {
                LabelRecord record = new LabelRecord();
                record.type = section;
                record.name = docid;
                record.code = contentstyle;
                record.value = type;

                PageEvent pageEvent = new PageEvent();
                pageEvent.type = PageEventType.PF_CONTENT_WEBPAGE_DOC;
                pageEvent.data = record;
                page.callback.onPageEvent(pageEvent);
            }
        } else if (url.startsWith("icity://docweblink?")) {
            HashMap<String, String> params = AppLinkUtils.parseLinkParams(url);
            String link = params.get("url");
            if (page.callback != null) {
                LabelRecord record = new LabelRecord();
                // Only code, fixed to "70", and note, which holds the url value, are set. The
                // event type is the same as in the docnormal branch, so the two branches differ
                // only in the record's fields.
                record.code = "70";
                record.note = link;

                PageEvent pageEvent = new PageEvent();
                pageEvent.type = PageEventType.PF_CONTENT_WEBPAGE_DOC;
                pageEvent.data = record;
                page.callback.onPageEvent(pageEvent);
            }
        } else if (url.startsWith("icity://externimage?")) {
            HashMap<String, String> params = AppLinkUtils.parseLinkParams(url);
            String src = params.get("url");

            // Nothing is sent unless a callback is set and the url value is non-empty.
            if (page.callback != null && src != null && src.length() > 0) {
                ArrayList<PhotoInfo> nailList = new ArrayList<PhotoInfo>();
                // The list always holds exactly one photo. Its path is the image cache path
                // CachePaths builds from the src after stripPathPrefix, and its name keeps the src
                // as given.
                String path = CachePaths.stripPathPrefix(src);
                String fullPath = CachePaths.getImageCachePath(page.activity, path);
                PhotoInfo iptd = new PhotoInfo();
                iptd.path = fullPath;
                iptd.name = src;
                nailList.add(iptd);

                PageEvent pageEvent = new PageEvent();
                pageEvent.type = PageEventType.PF_CONTENT_WEBPAGE_IMAGE;
                pageEvent.data = nailList;
                page.callback.onPageEvent(pageEvent);
            }
        } else if (url.startsWith("icity://maplocation?")) {
            HashMap<String, String> params = AppLinkUtils.parseLinkParams(url);
            String latitude = params.get("latitude");
            String longitude = params.get("longitude");

            if (page.callback != null && latitude != null && latitude.length() > 0 &&
                    longitude != null && longitude.length() > 0) {
                // A parse failure leaves validPos false. A value that parses but is zero or
                // negative is also rejected, so latitude "0" or "-12.5" leads to the no-location
                // notice.
                double dlat = 0, dlng = 0;
                boolean validPos = false;
                try {
                    dlat = Double.parseDouble(latitude);
                    dlng = Double.parseDouble(longitude);
                    validPos = true;
                } catch (Exception e) {
                }
                if (dlat <= 0 || dlng <= 0) {
                    validPos = false;
                }

                if (!validPos) {
                    page.activity.showMessage("-_- 没有位置信息", false);
                    // Returns early so that no map event is sent; an OrderReloadTask built with
                    // this client runs one second after the notice.
                    page.postDelayed(new OrderReloadTask(this), 1000);
                    return true;
                }

                // Builds the point from degrees times 1e6, cut to int. For example, 31.2304
                // becomes 31230400. The event is sent only when validPos is true.
                GeoPoint hosPos = new GeoPoint((int) (dlat * 1e6),
                        (int) (dlng * 1e6));

                PageEvent pageEvent = new PageEvent();
                pageEvent.type = PageEventType.PF_CONTENT_WEBPAGE_MAPLOCATION;
                pageEvent.data = hosPos;
                page.callback.onPageEvent(pageEvent);
            }
        } else if (url.startsWith("icity://dialogalert?")) {
            HashMap<String, String> params = AppLinkUtils.parseLinkParams(url);
            String msg = params.get("content");
            // Missing or empty content shows nothing; the alert title is fixed.
            if (msg != null && msg.length() > 0) {
                page.activity.showAlert("提示", msg, false);
            }
        } else {
            // The comparison runs after trim, so surrounding spaces still match. The message is
            // told to hide after one second, and the notifier is posted at 1.5 seconds.
            if (url.trim().equals("http://ictiy:userpasswordchanged")) {
                page.activity.showMessage("修改成功,请重新登录", false);
                page.activity.hideMessageLater(1000);
                page.postDelayed(new PasswordChangedNotifier(this), 1500);
            }
            // Returns false, and so loads the link, only when it starts with currentUrl; every
            // other link, the password-changed address included, is not loaded. This relies on
            // loadUrl having set currentUrl.
            return !url.startsWith(page.currentUrl);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // clearCache(true) also removes disk cache files, so each page load starts without cached
        // content.
        page.webView.clearCache(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Loads of data:text URLs leave the overlay as it is; any other finished load fades it
        // out.
        if (!url.startsWith("data:text")) {
            page.loadingView.fadeOut();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {

    }
}
