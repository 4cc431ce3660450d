/*
 * Opens the image browser and the map page by raising page events on the launched activity, then
 * drives them by touch. The image test builds a two-photo album, waits for both pages, swipes to
 * the second, saves it to MediaStore and shares it through the share popup to a post composer. The
 * map tests check which overlay types the MapView holds, and the route needs a location fix first.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elbevia.icity.phone.channel.PostComposer;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.detail.MapPage;
import com.elbevia.icity.phone.ui.widget.ImageBrowser;
import com.elbevia.icity.phone.ui.widget.PageView;
import com.elbevia.icity.phone.ui.widget.PhotoInfo;
import com.elbevia.icity.phone.ui.widget.PagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The tool jobs: the image browser and the map. */
@RunWith(AppTestRunner.class)
public class ToolsTest {

    /**
     * True when any overlay is an instance of the type, subclasses included; a map with no
     * overlays gives false.
     */
    static boolean has(MapView map, Class<? extends Overlay> type) {
        for (Overlay overlay : map.getOverlays()) {
            if (type.isInstance(overlay)) {
                return true;
            }
        }
        return false;
    }

    /** A shop's album photos as AlbumItemClickListener lists them (remote URL, local cache path, caption). */
    static List<PhotoInfo> album(Activity activity, String... pathsAndCaptions) {
        List<PhotoInfo> photos = new ArrayList<>();
        // Arguments come in path-and-caption pairs, so i steps by two. An odd count makes
        // pathsAndCaptions[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathsAndCaptions.length; i += 2) {
            PhotoInfo photo = new PhotoInfo();
            // The local path is the shop 2001 image cache path for the stripped relative path. The
            // test later expects the browser to have written the file there.
            photo.path = CachePaths.getShopImagePath(activity, "2001", CachePaths.stripPathPrefix(pathsAndCaptions[i]));
            photo.name = "http://mobilecontent.example/" + pathsAndCaptions[i];
            photo.description = pathsAndCaptions[i + 1];
            photos.add(photo);
        }
        return photos;
    }

    /** Native graphics: MediaStore's insertImage decodes the file with ImageDecoder, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageBrowserSwipesSavesToTheGalleryAndSharesToTencentWeibo() throws Exception {
        Activity activity = AppDriver.launch().get();
        List<PhotoInfo> photos = album(activity, "shop/s1.jpg", "门店", "shop/s2.jpg", "店内");
        AppDriver.raise(activity, PageEventType.PF_CONTENT_SHOP_ALBUMITEM, photos);
        View browser = AppDriver.topPage(activity);
        assertTrue(browser instanceof ImageBrowser);
        // The caption bar starts on page 1 of 2 with the first caption.
        assertTrue(AppDriver.texts(browser).containsAll(List.of("1/2", "门店")));
        PagerView pager = AppDriver.first(browser, PagerView.class);
        // The second page must load before any swipe; the next line then checks that its file was
        // cached.
        assertTrue(AppDriver.runUntil(() -> ((PageView) pager.getChildAt(0)).loaded && ((PageView) pager.getChildAt(1)).loaded, 10000));
        assertTrue(new File(photos.get(1).path).isFile());

        long now = SystemClock.uptimeMillis();
        // A drag from ten pixels inside the right edge to x 10 at height 200 over 100 ms, with all
        // events sharing downTime now. The pager must turn it into a move to the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 200, 0));
        AppDriver.run(600);
        assertTrue(AppDriver.texts(browser).containsAll(List.of("2/2", "店内")));

        AppDriver.tap(AppDriver.withTouchListener(browser, "SaveButtonTouchListener"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "收藏成功"), 10000));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The single insert must target external images and carry the name s2.jpg. That shows the
        // photo on screen was saved, not the first one.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("s2.jpg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        AppDriver.tap(AppDriver.withTouchListener(browser, "ShareButtonTouchListener"));
        // Row 1 of the share popup's list is picked; the composer title below confirms which
        // target that row opens.
        AppDriver.tapRow(AppDriver.first(AppDriver.nav(activity).getSharePopup().getContentView(), ListView.class), 1);
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof PostComposer, 10000));
        View composer = AppDriver.topPage(activity);
        // The composer must prefill the share text that CachePaths builds from the shown photo's
        // caption.
        assertTrue(AppDriver.texts(composer).containsAll(List.of("分享到腾讯微博", CachePaths.getShareText("店内"))));
        AppDriver.tap(AppDriver.withTouchListener(composer, "PublishButtonTouchListener"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "分享成功"), 10000));
        // After publishing, the composer is closed and the browser is back on top.
        assertTrue(AppDriver.topPage(activity) instanceof ImageBrowser);
    }

    @Test
    public void mapShowsTheDestinationMyLocationAndTheDrivingRoute() throws Exception {
        Activity activity = AppDriver.launch().get();
        AppDriver.raise(activity, PageEventType.PF_CONTENT_SHOP_MAPBUTTON, new GeoPoint(31579200, 105975100));
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof MapPage);
        MapView map = AppDriver.first(page, MapView.class);
        // The destination marker must be on the map as soon as the page opens, before any button
        // is touched.
        assertTrue(has(map, ItemizedOverlay.class));

        AppDriver.tap(AppDriver.withTouchListener(page, "MyLocationTouchListener"));
        // The wait ends only when the location overlay is present and the progress text is gone.
        assertTrue(AppDriver.runUntil(() -> has(map, MyLocationOverlay.class) && !AppDriver.shows(activity, "获取我的位置..."), 10000));

        AppDriver.tap(AppDriver.withTouchListener(page, "RouteTouchListener"));
        assertTrue(AppDriver.runUntil(() -> has(map, RouteOverlay.class) && !AppDriver.shows(activity, "获取路线..."), 10000));
        assertTrue(has(map, ItemizedOverlay.class) && has(map, MyLocationOverlay.class));
    }

    @Test
    public void routeAsksForMyLocationFirst() throws Exception {
        Activity activity = AppDriver.launch().get();
        AppDriver.raise(activity, PageEventType.PF_CONTENT_SHOP_MAPBUTTON, new GeoPoint(31579200, 105975100));
        View page = AppDriver.topPage(activity);
        View route = AppDriver.withTouchListener(page, "RouteTouchListener");
        long now = SystemClock.uptimeMillis();
        // Raw down and up events are dispatched with no looper run, so the prompt is seen at once.
        // The following wait then requires it to go away by itself.
        route.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        route.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(AppDriver.shows(activity, "请先获取当前位置"));
        assertTrue(AppDriver.runUntil(() -> !AppDriver.shows(activity, "请先获取当前位置"), 10000));
        // No route overlay may have been added without a location.
        assertTrue(!has(AppDriver.first(page, MapView.class), RouteOverlay.class));
    }
}
