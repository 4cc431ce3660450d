package com.elbevia.icity.phone.detail;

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
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.PhotoInfo;
import com.elbevia.icity.phone.ui.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WebViewClient that intercepts the custom {@code icity://} URL scheme used by
 * webpages to trigger native behaviours (phone call, document open,
 * image gallery, map, dialog).
 */
class BrowserClient extends WebViewClient {
    /**
     * The hosting view; every handler reads its container, web view, activity, callback and url.
     */
    final WebPageWithShareView host;

    BrowserClient(WebPageWithShareView host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Inline data:text content leaves the progress view in place; any other finished URL
        // removes it.
        if (!url.startsWith("data:text")) {
            ProgressView.removeProgressView(this.host.container);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The web view's cache, disk files included, is cleared at every page start, so each load
        // fetches fresh content.
        this.host.webView.clearCache(true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                 String failingUrl) {
        ProgressView.removeProgressView(this.host.container);
        // The failure hint gets a RetryLoadListener, which reloads the host when the hint reports
        // the load-failed state.
        HintView.showHintView(this.host.container, ContentState.Content_Loadfailed,
                new RetryLoadListener(this));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("icity://call?")) {
            HashMap params = AppLinkUtils.parseLinkParams(url);
            String phoneNum = (String) params.get("tel");
            if (phoneNum == null || phoneNum.length() <= 0) {
                this.host.activity.showMessage("-_- 没有电话", false);
                // ClosePageTask hides the missing-number message one second later.
                this.host.postDelayed(new ClosePageTask(this), 1000);
            } else {
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                this.host.activity.startActivity(
                        new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + phoneNum)));
            }
            return true;
        } else if (url.startsWith("icity://docnormal?")) {
            HashMap params2 = AppLinkUtils.parseLinkParams(url);
            String titleName = (String) params2.get("title");
            String documentId = (String) params2.get("docid");
            String proportion = (String) params2.get("contentstyle");
            String eventType = (String) params2.get("type");
            // The four link parameters go into the record's fields in order: title into type,
            // docid into name, contentstyle into code and type into value.
            if (this.host.callback != null) {
                LabelRecord labelRec = new LabelRecord();
                labelRec.type = titleName;
                labelRec.name = documentId;
                labelRec.code = proportion;
                labelRec.value = eventType;
                PageEvent event = new PageEvent();
                event.type = PageEventType.PF_CONTENT_WEBPAGE_DOC;
                event.data = labelRec;
                this.host.callback.onPageEvent(event);
            }
            return true;
        } else if (url.startsWith("icity://docweblink?")) {
            String webLink = (String) AppLinkUtils.parseLinkParams(url).get("url");
            if (this.host.callback != null) {
                LabelRecord labelRec2 = new LabelRecord();
                // Web links use the same event type as documents; the code "70" and the link
                // stored in note set them apart from a docnormal record.
                labelRec2.code = "70";
                labelRec2.note = webLink;
                PageEvent event2 = new PageEvent();
                event2.type = PageEventType.PF_CONTENT_WEBPAGE_DOC;
                event2.data = labelRec2;
                this.host.callback.onPageEvent(event2);
            }
            return true;
        } else if (url.startsWith("icity://externimage?")) {
            String imageLink = (String) AppLinkUtils.parseLinkParams(url).get("url");
            // An absent or empty url sends nothing, but the link is still consumed.
            if (this.host.callback != null && imageLink != null && imageLink.length() > 0) {
                ArrayList photos = new ArrayList();
                // The path is the local image cache location built from the link with its path
                // prefix stripped, while the name keeps the full link. The receiver gets a
                // one-item list holding both.
                String cachePhotoName = CachePaths.getImageCachePath(this.host
                        .activity, CachePaths.stripPathPrefix(imageLink));
                PhotoInfo pInfo = new PhotoInfo();
                pInfo.path = cachePhotoName;
                pInfo.name = imageLink;
                photos.add(pInfo);
                PageEvent event2 = new PageEvent();
                event2.type = PageEventType.PF_CONTENT_WEBPAGE_IMAGE;
                event2.data = photos;
                this.host.callback.onPageEvent(event2);
            }
            return true;
        } else if (url.startsWith("icity://maplocation?")) {
            HashMap params3 = AppLinkUtils.parseLinkParams(url);
            String latitude = (String) params3.get("latitude");
            String longitude = (String) params3.get("longitude");
            if (this.host.callback != null && latitude != null && latitude
                    .length() > 0 && longitude != null && longitude.length() > 0) {
                // Despite its name, this flag becomes true only after both strings parse. A
                // NumberFormatException from either leaves it false.
                boolean error = false;
                double latNum = 0.0d;
                double lonNum = 0.0d;
                try {
                    latNum = Double.parseDouble(latitude);
                    lonNum = Double.parseDouble(longitude);
                    error = true;
                } catch (Exception e) {
                }
                // Zero or negative coordinates count as no position, so a latitude of -33.9 gets
                // the same message as an unparseable one.
                if (latNum <= 0.0d || lonNum <= 0.0d) {
                    error = false;
                }
                if (!error) {
                    this.host.activity.showMessage("-_- 没有位置信息", false);
                    // LocationAlertClose hides the no-position message one second later.
                    this.host.postDelayed(new LocationAlertClose(this), 1000);
                    return true;
                }
                // The event is sent only for a valid position. Degrees are scaled to integer
                // micro-degrees: 31.23 becomes 31230000.
                GeoPoint geoPoint = new GeoPoint((int) (latNum * 1E6),
                        (int) (lonNum * 1E6));
                PageEvent event2 = new PageEvent();
                event2.type = PageEventType.PF_CONTENT_WEBPAGE_MAPLOCATION;
                event2.data = geoPoint;
                this.host.callback.onPageEvent(event2);
            }
            return true;
        } else if (url.startsWith("icity://dialogalert?")) {
            String content = (String) AppLinkUtils.parseLinkParams(url)
                    .get("content");
            if (content != null && content.length() > 0) {
                // The alert appears only for non-empty content; otherwise the link is swallowed
                // silently.
                this.host.activity.showAlert("提示", content, false);
            }
            return true;
        } else if (url.startsWith(this.host.url)) {
            return false;
        } else {
            return true;
        }
    }
}
