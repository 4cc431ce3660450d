/*
 * Drives the main panel under Robolectric. start() launches the app and waits for the default
 * list, then each test taps buttons, picks channels from the left menu or pulls a list, and polls
 * with AppDriver.runUntil for the effect. The private helpers find the list and focus cards now on
 * screen, count real list entries and build pull gestures from MotionEvents. View search reuses
 * ContentTest.find.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elbevia.icity.phone.channel.ChannelPagerView;
import com.elbevia.icity.phone.channel.FocusList;
import com.elbevia.icity.phone.detail.DetailPage;
import com.elbevia.icity.phone.detail.LeftChannelView;
import com.elbevia.icity.phone.detail.MainPageView;
import com.elbevia.icity.phone.detail.NewsHotView;
import com.elbevia.icity.phone.detail.UserPanelView;
import com.elbevia.icity.phone.detail.WeatherView;
import com.elbevia.icity.phone.ui.lib.PullToRefreshListView;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The main panel: side menus, channels, a channel's list, hot news, weather. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {
    /**
     * Set by start() and read by the tests that check the top page.
     */
    private Activity activity;

    /** Starts the app and waits until the default channel (新闻, tab 本地) shows its list. */
    private View start() throws Exception {
        activity = AppDriver.launch().get();
        View decor = activity.getWindow().getDecorView();
        // The default list's first title on screen shows that the list has loaded.
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(decor, "南充至成都动车新增班次") != null, 10000));
        return decor;
    }

    /** Taps a row of the left menu (its click listener), as the user does with the menu open. */
    private void pickFromLeftMenu(View decor, String name) throws Exception {
        // Clicks the first view with that text inside LeftChannelView, then gives the pick 400 ms
        // to take effect.
        AppDriver.findText(AppDriver.first(decor, LeftChannelView.class), name).performClick();
        AppDriver.run(400);
    }

    /**
     * The main content slides by its leftMargin: panelWidth shows the left menu, 0 closes it, and
     * -panelWidth shows the user panel with the left menu gone.
     */
    @Test
    public void topBarButtonsOpenTheLeftMenuAndTheUserPanel() throws Exception {
        View decor = start();
        // MainPageView's parent is the view that moves; its FrameLayout margins are read.
        View content = (View) AppDriver.first(decor, MainPageView.class).getParent();
        int panelWidth = AppDriver.first(decor, LeftChannelView.class).getLayoutParams().width;
        AppDriver.tap(AppDriver.withTouchListener(decor, "MainChannelsTouchListener"));
        assertTrue(AppDriver.runUntil(() -> ((FrameLayout.LayoutParams) content.getLayoutParams()).leftMargin == panelWidth, 10000));
        assertTrue(AppDriver.texts(AppDriver.first(decor, LeftChannelView.class)).containsAll(List.of("新闻", "民生", "商家", "图说南充")));
        AppDriver.tap(AppDriver.withTouchListener(decor, "MainChannelsTouchListener"));
        assertTrue(AppDriver.runUntil(() -> ((FrameLayout.LayoutParams) content.getLayoutParams()).leftMargin == 0, 10000));
        AppDriver.tap(AppDriver.withTouchListener(decor, "MainUserTouchListener"));
        assertTrue(AppDriver.runUntil(() -> ((FrameLayout.LayoutParams) content.getLayoutParams()).leftMargin == -panelWidth, 10000));
        assertEquals(View.VISIBLE, AppDriver.first(decor, UserPanelView.class).getVisibility());
        assertEquals(View.GONE, AppDriver.first(decor, LeftChannelView.class).getVisibility());
    }

    @Test
    public void pickingAChannelShowsItsTabsAndItems() throws Exception {
        View decor = start();
        pickFromLeftMenu(decor, "民生");
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(decor, "部分区域计划停水通知") != null, 10000));
        assertTrue(AppDriver.texts(AppDriver.first(decor, ChannelPagerView.class)).containsAll(List.of("便民", "房产")));
        // a focus channel (group 4) shows its own list, without tabs
        pickFromLeftMenu(decor, "图说南充");
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(decor, "航拍南充新城") != null, 10000));
    }

    /**
     * The first page gives 20 entries, and reaching the last row loads the next page, making 23.
     * Since the list grows, the last row is selected again on every poll until the final title is
     * on screen.
     */
    @Test
    public void theListLoadsTheNextPageAtItsEndAndRefreshesOnPull() throws Exception {
        View decor = start();
        PullToRefreshListView list = AppDriver.first(AppDriver.first(decor, ChannelPagerView.class), PullToRefreshListView.class);
        assertEquals(20, itemCount(list));
        list.setSelection(list.getCount() - 1);
        assertTrue(AppDriver.runUntil(() -> itemCount(list) == 23, 10000));
        assertTrue(AppDriver.runUntil(() -> {
            list.setSelection(list.getCount() - 1);
            return AppDriver.findText(list, "仪陇红色旅游线路推出") != null;
        }, 10000));
        // back at the top, pulled down and released: the first page again
        assertTrue(AppDriver.runUntil(() -> {
            // Scrolls up 1000 px per poll until the first row is at the top, which a pull needs in
            // order to refresh.
            list.scrollListBy(-1000);
            return list.getFirstVisiblePosition() == 0;
        }, 5000));
        pull(list);
        assertTrue(AppDriver.runUntil(() -> itemCount(list) == 20, 10000));
    }

    /**
     * Both channels show two-column lists. The first row must hold two live pictures both before
     * and after a pull refresh.
     */
    @Test
    public void bothColumnsOfTheShopListAndTheStoreGridShowTheirPictures() throws Exception {
        View decor = start();
        for (String channel : new String[] {"商家", "积分商城"}) {
            pickFromLeftMenu(decor, channel);
            assertTrue(channel, AppDriver.runUntil(() -> firstRowShowsBothPictures(shownList(decor)), 10000));
            pull(shownList(decor));
            // the refreshed rows take their pictures from the files now cached
            assertTrue(channel, AppDriver.runUntil(() -> !shownList(decor).isRefreshing && firstRowShowsBothPictures(shownList(decor)), 10000));
        }
    }

    @Test
    public void aFocusCardAboveTheShopListOpensItsItem() throws Exception {
        View decor = start();
        pickFromLeftMenu(decor, "商家");
        // The focus cards load asynchronously. Tapping the first one opens the shop's DetailPage,
        // recognised by its phone number.
        assertTrue(AppDriver.runUntil(() -> shownFocusCards(decor) != null, 10000));
        AppDriver.tap(shownFocusCards(decor).getChildAt(0));
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof DetailPage
                && AppDriver.findText(AppDriver.topPage(activity), "08176222333") != null, 10000));
    }

    /** The list of the channel page on screen. */
    private static PullToRefreshListView shownList(View decor) {
        // The channel pager holds several lists. The one taken is both shown and has a visible
        // rect on screen, and null means none is.
        for (PullToRefreshListView list : ContentTest.find(AppDriver.first(decor, ChannelPagerView.class), PullToRefreshListView.class)) {
            if (list.isShown() && list.getGlobalVisibleRect(new Rect())) {
                return list;
            }
        }
        return null;
    }

    /** The focus cards above the two-column list on screen, once it holds some. */
    private static FocusList shownFocusCards(View decor) {
        for (FocusList cards : ContentTest.find(shownList(decor), FocusList.class)) {
            if (cards.isShown() && cards.getChildCount() > 0) {
                return cards;
            }
        }
        return null;
    }

    /** Whether the first row of the list shows two pictures, each a live bitmap. */
    private static boolean firstRowShowsBothPictures(ListView list) {
        // getChildAt counts attached children only, so the first entry's child index is its
        // position, getHeaderViewsCount(), minus the first visible position. For example, one
        // header with the list at its top gives child 1, and scrolled by one it gives child 0.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        List<CircleImageView> pictures = ContentTest.find(row, CircleImageView.class);
        // Passes only with exactly two pictures, one per column, each a BitmapDrawable whose
        // bitmap exists and is not recycled.
        return pictures.size() == 2 && pictures.stream().allMatch(picture -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null
                && !((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
    }

    /** The list's entries, without its header rows and its load-more row. */
    private static int itemCount(ListView list) {
        int count = 0;
        // Counts adapter positions after the headers whose item is non-null, which is how the
        // load-more row is left out.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            count += list.getAdapter().getItem(i) != null ? 1 : 0;
        }
        return count;
    }

    /** A finger on a row, pulled down 450 px with the list at its top, and released. */
    private static void pull(View list) throws Exception {
        // Down at y 200, then moves every 30 px from 210 to 630, then up at 650, for a total of
        // 450 px. Using t plus y as the event time keeps the times increasing.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int y = 210; y <= 650; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // 300 ms for the release to start the refresh.
        AppDriver.run(300);
    }

    @Test
    public void todaysFocusShowsTheBannerAndTheHotList() throws Exception {
        View decor = start();
        pickFromLeftMenu(decor, "今日焦点");
        // "1/3" is the banner's counter for three focus items. MainPageView is hidden while this
        // page shows.
        NewsHotView hot = AppDriver.first(decor, NewsHotView.class);
        // the banner holds the three focus items of the home page, the list the hot news
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(hot, "1/3") != null
                && AppDriver.findText(hot, "嘉陵江滨江路改造完工") != null, 10000));
        assertEquals(View.GONE, AppDriver.first(decor, MainPageView.class).getVisibility());
    }

    @Test
    public void theWeatherPageShowsTheFetchedDays() throws Exception {
        View decor = start();
        // the left menu shows today's row once the weather service has answered; a tap opens the page
        LeftChannelView left = AppDriver.first(decor, LeftChannelView.class);
        // Today's row appears in the left menu only once the weather answer arrives. Clicking the
        // text's parent opens WeatherView, which lists three days with their conditions and
        // ranges.
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(left, "18℃/26℃") != null, 10000));
        ((View) AppDriver.findText(left, "18℃/26℃").getParent()).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof WeatherView, 10000));
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(AppDriver.topPage(activity)).containsAll(List.of("今日", "多云", "18℃/26℃", "小雨转阴", "17℃/24℃", "晴", "19℃/28℃")), 10000));
    }
}
