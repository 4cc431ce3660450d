package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.channel.FocusListItem;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.elbevia.icity.phone.detail.DetailPage;
import com.elbevia.icity.phone.detail.MapPage;
import com.elbevia.icity.phone.detail.NavigableWebPageView;
import com.elbevia.icity.phone.util.AppConfig;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.detail.NewsDetailView;
import com.elbevia.icity.phone.detail.WebPageWithShareView;
import com.elbevia.icity.phone.ui.widget.ImageBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ContentTest {

    /**
     * Depth-first and root first, so views come back in layout order; callers that take get(0) get
     * the first match.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The shown news list row of the given title, once it is there. */
    static FocusListItem listRow(Activity activity, String title) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        // A one-element array lets the lambda hand the matched row out. It stays null if no such
        // row appears within 10 s, since the runUntil result is not asserted here.
        FocusListItem[] row = new FocusListItem[1];
        AppDriver.runUntil(() -> {
            for (FocusListItem item : find(decor, FocusListItem.class)) {
                if (title.equals(String.valueOf(item.titleView.getText()))) {
                    row[0] = item;
                    return true;
                }
            }
            return false;
        }, 10000);
        return row[0];
    }

    static void click(FocusListItem row) throws InterruptedException {
        ListView list = (ListView) row.getParent();
        // Clicks with the row's real adapter position and id, as a finger tap on the list would;
        // 400 ms lets the page open.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppDriver.run(400);
    }

    /**
     * The WebView reports the page loaded; the app then calls the page's down(), which (as its
     * script does, Robolectric runs no JavaScript) hands the data paths of its <img> tags to the bridge.
     */
    static void runDown(WebView webView, String html) throws Exception {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        // onPageFinished must make the app load javascript:down(), the call that starts the image
        // hand-over.
        assertEquals("javascript:down()", shadowOf(webView).getLastLoadedUrl());
        Object bridge = shadowOf(webView).getJavascriptInterface("ImageDownLoadObj");
        // Collects the data attribute of each <img> tag in order. For example, <img
        // data="news/img/p1.jpg"/> gives news/img/p1.jpg. The paths are then joined with ":" into
        // the single string setLoadFiles takes.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<img[^>]* data=\"([^\"]+)\"").matcher(html);
        List<String> paths = new ArrayList<String>();
        while (m.find()) {
            paths.add(m.group(1));
        }
        Method setLoadFiles = bridge.getClass().getMethod("setLoadFiles", String.class);
        // The bridge is an instance of the app's own class, so the method is found and called by
        // reflection; setAccessible allows the call if that class is not public.
        setLoadFiles.setAccessible(true);
        setLoadFiles.invoke(bridge, String.join(":", paths));
    }

    @Test
    public void newsArticle() throws Exception {
        Activity activity = AppDriver.launch().get();
        String title = "南充至成都动车新增班次";
        FocusListItem row = listRow(activity, title);
        // An unread title is drawn black.
        assertEquals(FocusListItem.blackColor, row.titleView.getCurrentTextColor());
        click(row);

        // The article file is named <version>.<id>.html; the version here is 1.
        File html = new File(activity.getFilesDir(), "platform/docs/news/1001/1.1001.html");
        assertTrue(AppDriver.runUntil(() -> html.exists(), 10000));
        NewsDetailView page = (NewsDetailView) AppDriver.topPage(activity);
        WebView webView = find(page, WebView.class).get(0);
        assertTrue(AppDriver.runUntil(() -> ("file://" + html.getPath()).equals(shadowOf(webView).getLastLoadedUrl()), 10000));
        String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(title));

        // Once the bridge gets p1.jpg's path, the image is downloaded to images/p1.jpg. The page
        // is told to show it with javascript:show(path, file name), and the saved HTML is
        // rewritten so its src points at the local copy.
        runDown(webView, text);
        File image = new File(activity.getFilesDir(), "platform/docs/news/1001/images/p1.jpg");
        assertTrue(AppDriver.runUntil(() -> image.length() > 0, 10000));
        assertTrue(AppDriver.runUntil(() -> "javascript:show('news/img/p1.jpg','p1.jpg')".equals(shadowOf(webView).getLastLoadedUrl()), 10000));
        text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("src=\"images/p1.jpg\""));

        // Back in the list, scrolled away and back, the title is greyed (read); opened again, the
        // article comes from the cache.
        AppDriver.raise(activity, PageEventType.PF_RIGHT_BACK, null);
        ListView list = (ListView) row.getParent();
        // Scrolling to the end and back rebinds the row, so the read colour is applied to a
        // freshly bound view.
        list.setSelection(list.getCount() - 1);
        AppDriver.run(300);
        list.setSelection(0);
        FocusListItem again = listRow(activity, title);
        assertTrue(AppDriver.runUntil(() -> again.titleView.getCurrentTextColor() == FocusListItem.defaultGrayColor, 10000));
        // A marker appended to the cached file must survive the second opening: the page loads the
        // same file, and it is not downloaded again.
        Files.write(html.toPath(), (text + "<!--cached-->").getBytes(StandardCharsets.UTF_8));
        click(again);
        WebView second = find(AppDriver.topPage(activity), WebView.class).get(0);
        assertEquals("file://" + html.getPath(), shadowOf(second).getLastLoadedUrl());
        AppDriver.run(1000);
        assertTrue(new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8).endsWith("<!--cached-->"));
    }

    /** Opens an article as a list row does and waits until its page has loaded from the file. */
    static WebView openArticle(Activity activity, String id, String title) throws Exception {
        // The list entry reports version "1", and the loaded file name is expected to carry "1"
        // too.
        return openArticle(activity, id, title, "1", "1");
    }

    /** The same for a list entry of the given version; shown: the version of the file the page loads. */
    static WebView openArticle(Activity activity, String id, String title, String version, String shown) throws Exception {
        ProductInfo item = new ProductInfo();
        item.setId(id);
        item.setTitle(title);
        // origin carries the version the list entry reports; unit "40" is the content style, as
        // openLink's "70" marks a web link.
        item.setUnit("40");
        item.setStock("40");
        item.setOrigin(version);
        AppDriver.raise(activity, PageEventType.PF_MAINLIST_LISTITEM, item);
        WebView webView = find(AppDriver.topPage(activity), WebView.class).get(0);
        // For example, id 1002 with shown "2" gives platform/docs/news/1002/2.1002.html.
        File html = new File(activity.getFilesDir(), "platform/docs/news/" + id + "/" + shown + "." + id + ".html");
        assertTrue(AppDriver.runUntil(() -> ("file://" + html.getPath()).equals(shadowOf(webView).getLastLoadedUrl()), 10000));
        return webView;
    }

    /** Taps a link of the page: the WebView hands it to the page's client. */
    static void tap(WebView webView, String url) throws InterruptedException {
        // shouldOverrideUrlLoading must return true, meaning the page's client handled the link
        // itself; 400 ms lets the resulting page or intent appear.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        AppDriver.run(400);
    }

    @Test
    public void articleLinks() throws Exception {
        Activity activity = AppDriver.launch().get();
        WebView webView = openArticle(activity, "1001", "南充至成都动车新增班次");
        tap(webView, "icity://call?tel=12306");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12306", dial.getDataString());
        // The dialogalert link shows an alert with its content; the check below looks through
        // every shown dialog, since another may be open.
        tap(webView, "icity://dialogalert?content=周二上午闭馆");
        // (The start-up update check may show its own dialog meanwhile.)
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && "周二上午闭馆".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));

        // A minimal page with one image, so the bridge downloads p1.jpg before the image link is
        // tapped.
        runDown(webView, "<img data=\"news/img/p1.jpg\"/>");
        File image = new File(activity.getFilesDir(), "platform/docs/news/1001/images/p1.jpg");
        assertTrue(AppDriver.runUntil(() -> image.exists(), 10000));
        tap(webView, "icity://image/news/img/p1.jpg");
        assertTrue(AppDriver.topPage(activity) instanceof ImageBrowser);
        // An external image also opens the browser, and it is cached under platform/imagecache by
        // its file name.
        tap(webView, "icity://externimage?url=http://media.example/news/img/p2.jpg");
        assertTrue(AppDriver.topPage(activity) instanceof ImageBrowser);
        File cached = new File(activity.getFilesDir(), "platform/imagecache/p2.jpg");
        assertTrue(AppDriver.runUntil(() -> cached.length() > 0, 10000));
        // Map, web-link and document links each open their own page type on top.
        tap(webView, "icity://maplocation?latitude=30.7953&longitude=106.0847");
        assertTrue(AppDriver.topPage(activity) instanceof MapPage);
        tap(webView, "icity://docweblink?url=http://content.example/activity/icityweblink_vote.html");
        assertTrue(AppDriver.topPage(activity) instanceof WebPageWithShareView);
        tap(webView, "icity://docnormal?title=南充高坪机场开通新航线&docid=1006&contentstyle=40&type=40");
        assertTrue(AppDriver.topPage(activity) instanceof NewsDetailView);
        // This path carries no version: the page is kept as version 0.
        File other = new File(activity.getFilesDir(), "platform/docs/news/1006/0.1006.html");
        assertTrue(AppDriver.runUntil(() -> other.exists(), 10000));
    }

    /** A tap (down, up) on the view, then the looper runs past the pages' 500 ms tap guard. */
    static void tapView(View view) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (1, 1), inside the view; 1100 ms of looper time then passes
        // the tap guard and lets the result settle.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.run(1100);
    }

    /** The view under root whose touch listener is of the named class. */
    static View withTouchListener(View root, String listener) {
        // Returns the first view in layout order whose touch listener has this simple class name,
        // and fails the test when there is none.
        for (View v : find(root, View.class)) {
            View.OnTouchListener l = shadowOf(v).getOnTouchListener();
            if (l != null && l.getClass().getSimpleName().equals(listener)) {
                return v;
            }
        }
        throw new AssertionError("no view with " + listener);
    }

    /** The pressable frame that holds (or sits next to) the shown text. */
    static View pressable(View root, String text) {
        View v = AppDriver.findText(root, text);
        // Climbs one level at a time. If the parent holds a PressableFrameLayout anywhere below
        // it, the first such frame is taken; otherwise the parent itself is checked next.
        while (!(v instanceof PressableFrameLayout)) {
            ViewGroup parent = (ViewGroup) v.getParent();
            List<PressableFrameLayout> frames = find(parent, PressableFrameLayout.class);
            v = frames.isEmpty() ? parent : frames.get(0);
        }
        return v;
    }

    @Test
    public void shopDetail() throws Exception {
        Activity activity = AppDriver.launch().get();
        ProductInfo item = new ProductInfo();
        item.setId("2001");
        item.setTitle("张飞牛肉老店");
        item.setUnit("50");
        item.setStock("50");
        item.setOrigin("1");
        // A list entry with unit "50" opens the shop detail page, whose data is saved as
        // 1.2001.file.
        AppDriver.raise(activity, PageEventType.PF_MAINLIST_LISTITEM, item);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof DetailPage);
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(page, "08176222333") != null, 10000));
        assertTrue(AppDriver.texts(page).contains("南充市阆中市古城武庙街18号"));
        assertTrue(new File(activity.getFilesDir(), "platform/docs/shop/2001/1.2001.file").exists());

        tapView(withTouchListener(page, "CallButtonTouchListener"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The shop's call button places the call directly with ACTION_CALL, unlike the article
        // link's ACTION_DIAL.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:08176222333", call.getDataString());

        tapView(withTouchListener(page, "FavoriteButtonTouchListener"));
        assertEquals("张飞牛肉老店", FavoriteDao.getFavorite(activity, "2001").getAddress());

        File cover = new File(activity.getFilesDir(), "platform/docs/shop/2001/images/s1.jpg");
        // Sharing is tried once with the cover downloaded, then again after the cover is deleted;
        // the second time the Weibo share gets no pending image.
        assertTrue(AppDriver.runUntil(() -> cover.exists(), 10000));
        tapView(withTouchListener(page, "ShareButtonTouchListener"));
        PopupWindow share = AppDriver.nav(activity).getSharePopup();
        assertTrue(share.isShowing());
        AppDriver.nav(activity).dismissSharePopup();
        // without the cached cover the share goes out with no picture
        assertTrue(cover.delete());
        tapView(withTouchListener(page, "ShareButtonTouchListener"));
        assertTrue(AppDriver.nav(activity).getSharePopup().isShowing());
        assertNull(((AppPhoneActivity) activity).getWeiboShare().getPendingImage());
        AppDriver.nav(activity).dismissSharePopup();

        // The 招牌菜 frame opens the image browser; PF_RIGHT_BACK plus 600 ms returns to the shop
        // page.
        tapView(pressable(page, "招牌菜"));
        assertTrue(AppDriver.topPage(activity) instanceof ImageBrowser);
        AppDriver.raise(activity, PageEventType.PF_RIGHT_BACK, null);
        AppDriver.run(600);

        // A related shop opens a second DetailPage with its own phone number.
        tapView(pressable(page, "川北凉粉"));
        View related = AppDriver.topPage(activity);
        assertTrue(related instanceof DetailPage);
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(related, "08172333444") != null, 10000));
        AppDriver.raise(activity, PageEventType.PF_RIGHT_BACK, null);
        AppDriver.run(600);

        tapView(withTouchListener(page, "LocationButtonTouchListener"));
        assertTrue(AppDriver.topPage(activity) instanceof MapPage);
    }

    /** Opens a web-link list item (content style 70) and gives the address its page loads. */
    static String openLink(Activity activity, String id, String link, Class<?> pageClass) throws Exception {
        // Unit "70" marks the entry as a web link, and the address goes in remark.
        ProductInfo item = new ProductInfo();
        item.setId(id);
        item.setTitle("活动");
        item.setUnit("70");
        item.setStock("40");
        item.setRemark(link);
        AppDriver.raise(activity, PageEventType.PF_MAINLIST_LISTITEM, item);
        assertTrue(pageClass.isInstance(AppDriver.topPage(activity)));
        return shadowOf(find(AppDriver.topPage(activity), WebView.class).get(0)).getLastLoadedUrl();
    }

    @Test
    public void webLinkItems() throws Exception {
        Activity activity = AppDriver.launch().get();
        // These are the device parameters appended to web-link addresses: device.id must be one or
        // more word characters, and softversion is empty here.
        String query = "deviceid=" + AppConfig.getInstance(activity).getValue("device.id") + "&softversion=";
        assertTrue(query, query.matches("deviceid=\\w+&softversion="));
        String activityLink = "http://content.example/activity/icityactivity_photo.html";
        String address = openLink(activity, "3001", activityLink, NavigableWebPageView.class);
        // The activity page's address is the link, then "?" and the query, and it ends with
        // &softtype=androidphone.
        assertTrue(address, address.startsWith(activityLink + "?" + query));
        assertTrue(address, address.endsWith("&softtype=androidphone"));
        // a phone link on that page dials and is not loaded
        tap(find(AppDriver.topPage(activity), WebView.class).get(0), "icity://call/12306");
        // The tel link on the loaded page starts an activity with tel:12306.
        assertEquals("tel:12306", shadowOf(activity).getNextStartedActivity().getDataString());
        // an address with its own query gets the device parameters after an "&"
        address = openLink(activity, "3004", activityLink + "?id=7", NavigableWebPageView.class);
        assertTrue(address, address.startsWith(activityLink + "?id=7&" + query));
        String webLink = "http://content.example/activity/icityweblink_vote.html";
        address = openLink(activity, "3002", webLink, WebPageWithShareView.class);
        assertTrue(address, address.startsWith(webLink + "?" + query));
        String plain = "http://content.example/jsp/index/feedback.jsp";
        // This plain page address is loaded exactly as given, with no device parameters.
        assertEquals(plain, openLink(activity, "3003", plain, NavigableWebPageView.class));
    }

    @Test
    public void newerVersionReplacesCachedArticle() throws Exception {
        Activity activity = AppDriver.launch().get();
        File dir = new File(activity.getFilesDir(), "platform/docs/news/1002");
        // Opens version 1 and downloads its image p2.jpg into the article's images folder.
        runDown(openArticle(activity, "1002", "嘉陵江滨江路改造完工"), "<img data=\"news/img/p2.jpg\"/>");
        File image = new File(dir, "images/p2.jpg");
        assertTrue(AppDriver.runUntil(() -> image.exists(), 10000));
        AppDriver.raise(activity, PageEventType.PF_RIGHT_BACK, null);

        // A list entry of a newer version fetches the page again: the old version goes, the images stay.
        openArticle(activity, "1002", "嘉陵江滨江路改造完工", "2", "2");
        // Version 2 replaces 1.1002.html, while images/p2.jpg is kept.
        assertTrue(new File(dir, "2.1002.html").exists());
        assertTrue(!new File(dir, "1.1002.html").exists());
        assertTrue(image.exists());
        // An entry of an older version shows the newer cached one.
        AppDriver.raise(activity, PageEventType.PF_RIGHT_BACK, null);
        openArticle(activity, "1002", "嘉陵江滨江路改造完工", "1", "2");
        // A list entry of the older version does not bring back 1.1002.html; the newer cached
        // 2.1002.html is shown.
        assertTrue(!new File(dir, "1.1002.html").exists());
    }
}
