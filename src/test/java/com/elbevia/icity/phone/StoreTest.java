/*
 * Drives the points-store pages of the launched main activity: the store channel grid, a product
 * detail page opened by raising the grid-item event, exchange when signed out and with or without
 * enough points, the order list tabs and the task list. Pages fill in asynchronously, so every
 * check waits through AppDriver.runUntil with a ten-second limit, and signing in goes through
 * AccountTest.signIn.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elbevia.icity.phone.account.LoginView;
import com.elbevia.icity.phone.account.TaskListPage;
import com.elbevia.icity.phone.core.PageEventType;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The points store jobs, driven from the main activity against the stand-in server. */
@RunWith(AppTestRunner.class)
public class StoreTest {
    @Test
    public void storeChannelShowsTheProductGrid() throws Exception {
        Activity activity = AppDriver.launch().get();
        View decor = activity.getWindow().getDecorView();
        AccountTest.tap(decor, "积分商城");
        // Only one product is waited for. The other four are then checked at once, so all must
        // arrive with the same load.
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "南充旅游地图"), 10000));
        for (String name : new String[] {"张飞牛肉礼盒", "丝绸围巾", "电影票兑换券", "公交卡充值20元"}) {
            assertNotNull(name, AppDriver.findText(decor, name));
        }
    }

    /** Opens a product's detail page as a grid item does and waits for its exchange button. */
    static View openProduct(Activity activity, String productId) throws InterruptedException {
        AppDriver.raise(activity, PageEventType.PF_MAINLIST_WEBSTORE_LISTITEM, productId);
        // The page is taken right after raise, so the event must push it synchronously. Only its
        // content loads later, hence the wait for the exchange button.
        View page = AppDriver.topPage(activity);
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(page, "立即兑换") != null, 10000));
        return page;
    }

    /** The points the detail page shows ("<n>积分"), or -1 while not loaded. */
    static int shownPoints(View page) {
        for (String text : AppDriver.texts(page)) {
            // The first text made of digits followed by 积分 wins. Dropping the last two characters
            // leaves the number, e.g. "320积分" gives 320. More digits than an int holds make
            // parseInt throw.
            if (text.matches("\\d+积分")) {
                return Integer.parseInt(text.substring(0, text.length() - 2));
            }
        }
        return -1;
    }

    @Test
    public void exchangeAsksToLogInFirst() throws Exception {
        Activity activity = AppDriver.launch().get();
        View page = openProduct(activity, "501");
        assertNotNull(AppDriver.findText(page, "南充旅游地图"));
        assertNotNull(AppDriver.findText(page, "尚未登录"));
        AccountTest.tap(page, "立即兑换");
        // Tapping exchange while signed out must bring up LoginView as the top page.
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof LoginView, 10000));
    }

    @Test
    public void exchangeTakesThePoints() throws Exception {
        Activity activity = AppDriver.launch().get();
        AccountTest.signIn(activity, AccountTest.NAME, "123456");
        View page = openProduct(activity, "501");
        // shownPoints gives -1 until the balance is on the page, so reading it before this wait
        // could record -1 as the starting balance.
        assertTrue(AppDriver.runUntil(() -> shownPoints(page) >= 0, 10000));
        int before = shownPoints(page);
        AccountTest.tap(page, "立即兑换");
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "兑换成功"), 10000));
        // The expected drop fixes the price of product 501 at 50 points, e.g. 320 before and 270
        // after.
        assertTrue(AppDriver.runUntil(() -> shownPoints(page) == before - 50, 10000));
    }

    @Test
    public void exchangeIsRefusedWithoutEnoughPoints() throws Exception {
        Activity activity = AppDriver.launch().get();
        AccountTest.signIn(activity, AccountTest.NAME, "123456");
        View page = openProduct(activity, "503");
        assertTrue(AppDriver.runUntil(() -> shownPoints(page) >= 0, 10000));
        int before = shownPoints(page);
        AccountTest.tap(page, "立即兑换");
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "积分不足"), 10000));
        // A further second passes before the balance is compared, so a late deduction would still
        // fail the test.
        AppDriver.run(1000);
        assertEquals(before, shownPoints(page));
    }

    @Test
    public void myOrdersListsByTab() throws Exception {
        Activity activity = AppDriver.launch().get();
        AccountTest.signIn(activity, AccountTest.NAME, "123456");
        AppDriver.raise(activity, PageEventType.PF_USERINFO_PRODUCTLIST, null);
        View page = AppDriver.topPage(activity);
        assertNotNull(AppDriver.findText(page, "我的宝贝"));
        // Either an unclaimed order or the empty-list text counts as loaded, so the default tab
        // passes with or without open orders.
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(page, "未领取") != null
                || AppDriver.findText(page, "没有相关记录") != null, 10000));
        // Completed orders must not show on the default tab, only under the all-orders tab.
        assertNull(AppDriver.findText(page, "已完成"));
        AccountTest.tap(page, "全部订单");
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(page, "已完成") != null, 10000));
        assertNotNull(AppDriver.findText(page, "南充旅游地图"));
    }

    @Test
    public void taskListShowsTheTaskMap() throws Exception {
        Activity activity = AppDriver.launch().get();
        AccountTest.signIn(activity, AccountTest.NAME, "123456");
        AppDriver.raise(activity, PageEventType.PF_USERINFO_TASKLIST, null);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof TaskListPage);
        assertNotNull(AppDriver.findText(page, "任务列表"));
        // MessageCenter.enabled is false in the app, so no task is fetched and the map stays empty.
        assertFalse(AppDriver.texts(page).stream().anyMatch(t -> t.startsWith("积分+")));
    }
}
