/*
 * Drives the app end to end for three features: the search page and its stored history, the
 * message center list, and pushed messages arriving as broadcasts. Every test starts from
 * launched(), which waits until the first screen has stored its channel list, so later pages have
 * their data. Pages are opened by raising page events through AppDriver and found again with
 * topPage. The static helpers tap, clickRow and launched are shared with SettingsTest. Each
 * interaction is followed by a short AppDriver.run so the app handles it before the next
 * assertion.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.detail.MessageView;
import com.elbevia.icity.phone.detail.SearchPanel;
import com.elbevia.icity.phone.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** Search with its history, the message center, a pushed message. */
@RunWith(AppTestRunner.class)
public class SearchAndMessagesTest {

    @Test
    public void searchShowsShopsAndKeepsThenClearsHistory() throws Exception {
        AppPhoneActivity activity = launched();
        AppDriver.raise(activity, PageEventType.PF_MAINLEFT_SEARCHBUTTON, null);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof SearchPanel);
        EditText input = AppDriver.first(page, EditText.class);
        input.setText("牛肉");
        // The search button is found through its label: the parent of the text "搜索" inside the
        // input's own parent is tapped, so the touch reaches the clickable container rather than
        // the label.
        tap((View) AppDriver.findText((View) input.getParent(), "搜索").getParent());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(page).contains("张飞牛肉老店"), 10000));
        // The history file is checked right after results appear, so a search that returns results
        // has also written this file by then.
        File history = new File(activity.getFilesDir(), "platform/search.history.file");
        assertTrue(history.exists());

        AppDriver.raise(activity, PageEventType.PF_MAINLEFT_SEARCHBUTTON, null);
        View again = AppDriver.topPage(activity);
        // The second search page shows its suggestions only once the input gains focus, and the
        // 300 ms run gives the list time to fill before shownList looks for it.
        AppDriver.first(again, EditText.class).requestFocus();
        AppDriver.run(300);
        ListView suggestions = shownList(again);
        assertTrue(AppDriver.texts(suggestions).contains("牛肉"));
        // Clearing goes through the list's own item-click listener, and the test then expects both
        // the history file and every suggestion row to be gone.
        clickRow(suggestions, "清除搜索记录");
        assertFalse(history.exists());
        assertTrue(AppDriver.texts(suggestions).isEmpty());
    }

    @Test
    public void messageCenterFetchesNewMessagesMarksThemReadAndLoadsOlderDays() throws Exception {
        AppPhoneActivity activity = launched();
        // Setting the new-message flag to true first lets the later check show that opening the
        // center resets it to false.
        AppConfig.getInstance(activity).putValue("has.newspush.message", "true", true);
        AppDriver.raise(activity, PageEventType.PF_MAINLEFT_MESSAGE_NEWSPUSH_NORMAL, null);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof MessageView);
        ListView list = AppDriver.first(page, ListView.class);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(page).contains("南充至成都动车新增班次"), 10000));
        assertEquals("false", AppConfig.getInstance(activity).getValue("has.newspush.message"));
        assertEquals(11, list.getAdapter().getCount()); // ten days and the "more" row on top

        // Selecting position 0 scrolls to the "more" row at the top, and the count rising from 11
        // to 13 shows that two older rows were added above it.
        list.setSelection(0);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() == 13, 10000));
    }

    @Test
    public void pushedMessageIsNotifiedAndItsNotificationOpensTheMessageCenter() throws Exception {
        AppPhoneActivity activity = launched();
        AppConfig config = AppConfig.getInstance(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        config.putValue("has.newspush.message", "false", true);
        // A message starting with "icity_push_hide" must leave both the flag and the notification
        // count unchanged, while an ordinary text sets the flag and posts exactly one
        // notification.
        push(activity, "icity_push_hide sync");
        assertEquals("false", config.getValue("has.newspush.message"));
        assertEquals(0, shadowOf(manager).size());

        push(activity, "嘉陵江滨江路改造完工");
        assertEquals("true", config.getValue("has.newspush.message"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        PendingIntent click = posted.get(0).contentIntent;
        // The first send happens while this activity is running, so the same screen must switch
        // its top page to the message center.
        click.send();
        AppDriver.handOnStartedScreens();
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof MessageView, 10000));

        // with no screen running, the tap starts one with the message center open
        AppDriver.end();
        click.send();
        // After AppDriver.end the pending intent starts a new activity instead. Robolectric only
        // records that intent, so it is built and set up by hand, and it is torn down at the end
        // so it does not outlive the test.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        ActivityController<AppPhoneActivity> opened = Robolectric.buildActivity(AppPhoneActivity.class, started).setup();
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(opened.get()) instanceof MessageView, 10000));
        opened.pause().stop().destroy();
    }

    @Test
    public void pushedMessageIsIgnoredWhenPushIsOff() throws Exception {
        AppPhoneActivity activity = launched();
        AppConfig config = AppConfig.getInstance(activity);
        // With "is.on.newspush" set to "off", the same ordinary text that is notified in the
        // previous test must change nothing.
        config.putValue("is.on.newspush", "off", true);
        config.putValue("has.newspush.message", "false", true);
        push(activity, "嘉陵江滨江路改造完工");
        assertEquals("false", config.getValue("has.newspush.message"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    /** The app started, with its first screen loaded (the channel list fetched and stored). */
    static AppPhoneActivity launched() throws Exception {
        // Up to 10000 ms are allowed for the channel file to appear. The activity is returned only
        // after that, so callers can rely on the loaded channel list.
        AppPhoneActivity activity = AppDriver.launch().get();
        assertTrue(AppDriver.runUntil(() -> new File(activity.getFilesDir(), "platform/channel.file").exists(), 10000));
        return activity;
    }

    /**
     * Sends the broadcast with the action a push receiver listens for and the text as
     * "message_string", then runs 300 ms so the receiver handles it before the caller's
     * assertions.
     */
    private static void push(Context context, String message) throws InterruptedException {
        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        intent.putExtra("message_string", message);
        context.sendBroadcast(intent);
        AppDriver.run(300);
    }

    /**
     * Sends a DOWN and an UP at local point (1, 1) with one shared down time and an event time 50
     * ms later, so the view's own touch handling sees a complete click. The 300 ms run afterwards
     * lets the resulting work finish.
     */
    static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.run(300);
    }

    /** Clicks the shown row of the list that holds the text, through the list's own listener. */
    static void clickRow(ListView list, String text) throws InterruptedException {
        // Only child views that exist now are searched, so a row scrolled out of view is never
        // found and leads to the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.findText(row, text) != null) {
                // The adapter position comes from getPositionForView, so it is correct even when
                // the list is scrolled and child index and position differ. The item id is always
                // passed as 0.
                list.performItemClick(row, list.getPositionForView(row), 0);
                AppDriver.run(300);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    /**
     * Depth-first search for the first ListView that is visible and has child rows. A hidden or
     * empty ListView is skipped, but its children are still searched because it is a ViewGroup.
     * Returns null when none is found.
     */
    private static ListView shownList(View root) {
        if (root instanceof ListView && root.getVisibility() == View.VISIBLE && ((ListView) root).getChildCount() > 0) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
