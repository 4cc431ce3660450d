/*
 * Covers the settings page and the pages it opens: the news-push switch, the data manager that
 * clears caches, feedback and about, the online upgrade with its download service, submitting a
 * tip with a photo, and reordering channels. Navigation goes through AppDriver page events and the
 * shared SearchAndMessagesTest helpers. Results are checked through app files, AppConfig values,
 * Robolectric shadows of dialogs, services and started activities, and the tips recorded by
 * StandInServer. Tests that call AppDriver.turnOffUpdateCheck do so before launch, so no automatic
 * update dialog competes with the dialogs they check.
 */
package com.elbevia.icity.phone;

import static com.elbevia.icity.phone.AppDriver.first;
import static com.elbevia.icity.phone.SearchAndMessagesTest.clickRow;
import static com.elbevia.icity.phone.SearchAndMessagesTest.launched;
import static com.elbevia.icity.phone.SearchAndMessagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elbevia.icity.phone.channel.DragSortGridView;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.detail.AboutPage;
import com.elbevia.icity.phone.detail.CacheManagerView;
import com.elbevia.icity.phone.detail.ChannelOrderPage;
import com.elbevia.icity.phone.detail.FeedbackPage;
import com.elbevia.icity.phone.detail.SettingsPage;
import com.elbevia.icity.phone.detail.SlideLayout;
import com.elbevia.icity.phone.detail.TipSubmitView;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.server.StandInServer;
import com.elbevia.icity.phone.ui.widget.ToggleSwitch;
import com.elbevia.icity.phone.util.AppConfig;
import com.elbevia.icity.phone.util.AppUpgradeService;
import com.baidu.android.pushservice.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The settings page and what it opens, submitting a tip, reordering channels. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * Opens the settings page with the more-button event, asserts it is on top, and returns its
     * first ListView, which holds the rows clickRow needs.
     */
    private static ListView settings(Activity activity) throws InterruptedException {
        AppDriver.raise(activity, PageEventType.PF_MAINLEFT_MOREBUTTON, null);
        assertTrue(AppDriver.topPage(activity) instanceof SettingsPage);
        return first(AppDriver.topPage(activity), ListView.class);
    }

    @Test
    public void settingsRowsAndNewsPushSwitch() throws Exception {
        AppPhoneActivity activity = launched();
        ListView rows = settings(activity);
        List<String> shown = AppDriver.texts(rows);
        for (String row : new String[] {"分享账户", "数据管理", "新闻推送", "意见反馈", "在线升级"}) {
            assertTrue(row, shown.contains(row));
        }
        // The about row is matched by prefix because its full text is not fixed here.
        assertTrue(shown.toString(), shown.stream().anyMatch(row -> row.startsWith("关于")));
        ToggleSwitch toggle = first(rows, ToggleSwitch.class);
        // Each tap must flip both the stored "is.on.newspush" value and PushManager's enabled
        // state, so one switch drives the setting and the push service together.
        tap(toggle);
        assertEquals("off", AppConfig.getInstance(activity).getValue("is.on.newspush"));
        assertFalse(PushManager.isPushEnabled(activity));
        AppDriver.run(900);
        tap(toggle);
        assertEquals("on", AppConfig.getInstance(activity).getValue("is.on.newspush"));
        assertTrue(PushManager.isPushEnabled(activity));
    }

    @Test
    public void dataManagerShowsSizesAndClearsAllButWhatItKeeps() throws Exception {
        AppDriver.turnOffUpdateCheck();
        AppPhoneActivity activity = launched();
        // Logging in first creates a directory for that user under "user/", which the clear must
        // keep while removing "user/other".
        AccountTest.logIn(activity, AccountTest.NAME, "123456");
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof SlideLayout, 10000));
        assertNotNull(ContentManager.getInstance().getUserInfo());
        File files = activity.getFilesDir();
        // Empty files are enough here, because the test only checks which paths survive the clear,
        // not their sizes.
        for (String name : new String[] {"platform/x.properties", "platform/resource/a.css", "platform/channellist.file",
                "platform/search.history.file", "platform/hot/hotlist.file", "user/other/user.file"}) {
            new File(files, name).getParentFile().mkdirs();
            new FileOutputStream(new File(files, name)).close();
        }
        // 118.45 GB in all, 101.25 GB free, in 4 KB blocks
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 31051366, 26542080, 26542080);
        clickRow(settings(activity), "数据管理");
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof CacheManagerView);
        List<String> shown = AppDriver.texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("设备总容量", "118.45GB", "101.25GB"))
                && shown.stream().anyMatch(t -> t.matches("[0-9.]+MB")));
        clickRow(first(page, ListView.class), "清空缓存数据");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The clear runs only after the positive button of the confirm dialog is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(300);
        // The test waits for "platform/hot" to be gone because the deletion may finish after the
        // click. "user/other" is checked once that wait is over.
        assertTrue(AppDriver.runUntil(() -> !new File(files, "platform/hot").exists(), 10000));
        assertFalse(new File(files, "user/other").exists());
        // The kept list shows the rule being tested: properties, resources, the channel list, the
        // search history and the logged-in user's files survive, while the hot list and other
        // users' data are removed.
        for (String kept : new String[] {"platform/x.properties", "platform/resource/a.css", "platform/channellist.file",
                "platform/search.history.file", "user/" + AccountTest.NAME + "/user.file"}) {
            assertTrue(kept, new File(files, kept).exists());
        }
    }

    @Test
    public void feedbackAndAboutPagesOpen() throws Exception {
        AppPhoneActivity activity = launched();
        clickRow(settings(activity), "意见反馈");
        View feedback = AppDriver.topPage(activity);
        assertTrue(feedback instanceof FeedbackPage);
        assertEquals("http://content.example/jsp/index/feedback.jsp", shadowOf(first(feedback, WebView.class)).getLastLoadedUrl());
        AppDriver.raise(activity, PageEventType.PF_RIGHT_BACK, null);
        // After the back event, 900 ms pass before the settings list is read again as the top
        // page.
        AppDriver.run(900);
        ListView rows = first(AppDriver.topPage(activity), ListView.class);
        clickRow(rows, AppDriver.texts(rows).stream().filter(row -> row.startsWith("关于")).findFirst().get());
        assertTrue(AppDriver.topPage(activity) instanceof AboutPage);
    }

    @Test
    public void checkForUpdateShowsTheDialogAndStartsTheDownload() throws Exception {
        AppDriver.turnOffUpdateCheck();
        AppPhoneActivity activity = launched();
        clickRow(settings(activity), "在线升级");
        assertTrue(AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("程序更新", String.valueOf(shadowOf(dialog).getTitle()));
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("新增积分商城，优化新闻阅读体验。"));
        // Pressing update must start AppUpgradeService with the package URL as the "downloadurl"
        // extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.run(300);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals("com.elbevia.icity.phone.util.AppUpgradeService", service.getComponent().getClassName());
        assertEquals("http://content.example/download/icity-1.1.0.apk", service.getStringExtra("downloadurl"));
        // the service downloads the package and hands it to the installer
        Robolectric.buildService(AppUpgradeService.class, service).create().startCommand(0, 1);
        assertTrue(AppDriver.runUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at a file that is not empty, which shows the download
        // really wrote the package.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void tipWithPhoneContentAndAPhotoReachesTheServer() throws Exception {
        AppDriver.turnOffUpdateCheck();
        AppPhoneActivity activity = launched();
        View page = tipPage(activity);
        tap((View) AppDriver.findText(page, "图片添加").getParent());
        // Clicking list item 0 with a null view picks the first choice of the photo-source dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 本地图片
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with a file URI stands for the user picking the photo. The page
        // copies it to "platform/explode/0.png", the first image slot.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(new File(activity.getFilesDir(), "platform/explode/0.png").exists());
        fillAndSubmit(page, "13800000000 王先生", "滨江路一处井盖破损");
        // The tip is matched by its content among what StandInServer received, and it must carry
        // the phone text as "linkmethod" and exactly one image.
        assertTrue(AppDriver.runUntil(() -> tipWith("滨江路一处井盖破损") != null, 10000));
        Map<String, Object> tip = tipWith("滨江路一处井盖破损");
        assertEquals("13800000000 王先生", tip.get("linkmethod"));
        assertEquals(1, ((List<?>) tip.get("images")).size());
    }

    @Test
    public void tipWithoutPhoneOrContentIsRefused() throws Exception {
        AppPhoneActivity activity = launched();
        View page = tipPage(activity);
        fillAndSubmit(page, "", "没有电话的爆料");
        // Each refusal message is looked up in the whole window right after the submit. The 300 ms
        // run between the two attempts lets the app handle the first one before the second.
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "联系方式不能为空"));
        AppDriver.run(300);
        fillAndSubmit(page, "13800000000", "");
        assertNotNull(AppDriver.findText(activity.getWindow().getDecorView(), "爆料内容不能为空"));
        AppDriver.run(300);
        // Neither refused tip may reach the server, which is checked by looking up the first one's
        // content.
        assertEquals(null, tipWith("没有电话的爆料"));
    }

    private static View tipPage(Activity activity) throws InterruptedException {
        AppDriver.raise(activity, PageEventType.PF_MAINLEFT_BROKENEWSBUTTON, null);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof TipSubmitView);
        // The 900 ms run gives the tip page time to build its inputs before fillAndSubmit looks
        // them up.
        AppDriver.run(900);
        return page;
    }

    private static void fillAndSubmit(View page, String phone, String content) throws InterruptedException {
        List<EditText> inputs = new ArrayList<EditText>();
        collect(page, EditText.class, inputs);
        // collect visits views depth-first in child order, so the first EditText found is taken as
        // the phone field and the second as the content field.
        inputs.get(0).setText(phone);
        inputs.get(1).setText(content);
        AppDriver.run(900);
        // The listener's answer is checked at once: a refusal shows for a second of looper time.
        View submit = (View) AppDriver.findText(page, "提交").getParent();
        long now = SystemClock.uptimeMillis();
        submit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        submit.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Returns the first recorded tip whose "content" equals the text, or null when none matches.
     */
    private static Map<String, Object> tipWith(String content) {
        for (Map<String, Object> tip : StandInServer.receivedTips()) {
            if (content.equals(tip.get("content"))) {
                return tip;
            }
        }
        return null;
    }

    /**
     * Pre-order walk that adds the root itself if it matches, then every matching descendant,
     * keeping the on-screen child order.
     */
    private static <T extends View> void collect(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void channelOrderIsSavedAndKeptAfterARestart() throws Exception {
        AppPhoneActivity activity = launched();
        AppDriver.raise(activity, PageEventType.PF_MAINLEFT_CHANNELSEDITBUTTON, null);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof ChannelOrderPage);
        DragSortGridView grid = first(page, DragSortGridView.class);
        assertEquals("[民生, 旅游, 商家, 积分商城, 活动]", names(grid.getItems()).toString());
        // A drag of -1 moves one cell to the left. Moving 旅游 onto the first cell changes nothing,
        // because 民生 stays pinned there.
        drag(grid, AppDriver.findText(grid, "旅游"), -1);  // onto the pinned 民生: locked
        assertEquals("[民生, 旅游, 商家, 积分商城, 活动]", names(grid.getItems()).toString());
        // Moving 商家 one cell left swaps it with 旅游, and the pinned 民生 stays first.
        drag(grid, AppDriver.findText(grid, "商家"), -1);  // one cell to the left
        assertEquals("[民生, 商家, 旅游, 积分商城, 活动]", names(grid.getItems()).toString());
        // The top bar is taken as the page's last child, and its first ImageView is the button
        // that saves the new order to "platform/channellist.file".
        ViewGroup topBar = (ViewGroup) ((ViewGroup) page).getChildAt(((ViewGroup) page).getChildCount() - 1);
        tap(first(topBar, ImageView.class));
        assertTrue(new File(activity.getFilesDir(), "platform/channellist.file").exists());

        // A second launch reads the order back: ContentManager's normal channels and the order of
        // the menu texts must both show 商家 before 旅游.
        AppPhoneActivity restarted = launched();
        assertEquals("[民生, 商家, 旅游, 积分商城, 活动]", names(ContentManager.getInstance().getNormalChannels()).toString());
        List<String> menu = AppDriver.texts(restarted.getWindow().getDecorView());
        assertTrue(menu.toString(), menu.indexOf("商家") >= 0 && menu.indexOf("商家") < menu.indexOf("旅游"));
    }

    private static List<String> names(List<?> channels) {
        List<String> out = new ArrayList<String>();
        for (Object channel : channels) {
            // Every element must be a CategoryItem, otherwise the cast throws ClassCastException.
            out.add(((CategoryItem) channel).getName());
        }
        return out;
    }

    /** Long-presses the item under the view and drags it by the given number of cells. */
    private static void drag(DragSortGridView grid, View label, int cells) throws InterruptedException {
        View item = (View) label.getParent();
        int[] g = new int[2];
        int[] at = new int[2];
        grid.getLocationInWindow(g);
        item.getLocationInWindow(at);
        // The touch point is the item's centre in grid coordinates, taken from the two window
        // locations. For example, an item at window x 300 in a grid at x 20 with width 100 gives x
        // = 330.
        float x = at[0] - g[0] + item.getWidth() / 2f;
        float y = at[1] - g[1] + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 600 ms hold after DOWN lets the grid treat the press as a long press before any move
        // arrives.
        AppDriver.run(600);
        for (int i = 1; i <= 10; i++) {
            // The move is split into ten steps of a tenth of a cell each. With cells -1 and width
            // 100, x moves by -10, -20 and so on up to -100, with 60 ms between steps so the grid
            // can follow.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + cells * item.getWidth() * i / 10f, y, 0));
            AppDriver.run(60);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + cells * item.getWidth(), y, 0));
        AppDriver.run(600);
    }
}
