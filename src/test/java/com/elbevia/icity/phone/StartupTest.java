/*
 * Launches the app through AppDriver and checks each start-up step by what it leaves: AppConfig
 * values, push bind results in the default SharedPreferences, recorded shortcut broadcasts,
 * unpacked files and AlertDialogs. Later launches in a test see the config and files that earlier
 * ones left, so the assertions rest on the order of launches and config edits.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.util.AppConfig;
import com.baidu.android.pushservice.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

/** Start-up: activation, upgrade reset, shortcut, push, update check, exit. */
@RunWith(AppTestRunner.class)
public class StartupTest {
    private static AppConfig config() {
        return AppConfig.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Tallies every install-shortcut broadcast Robolectric has recorded so far. The count is
     * cumulative, so tests compare totals across launches.
     */
    private static int shortcutBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /** The id the app sends as active_key with its requests. */
    private static String sentActiveKey() throws Exception {
        // activeId is private, hence reflection; renaming it makes getDeclaredField throw
        // NoSuchFieldException.
        Field field = ContentManager.class.getDeclaredField("activeId");
        field.setAccessible(true);
        return (String) field.get(ContentManager.getInstance());
    }

    @Test
    public void theFirstStartActivatesCreatesTheShortcutAndStartsPush() throws Exception {
        AppDriver.launch();
        // Activation is asynchronous. Asserting runUntil's result makes a ten-second timeout fail
        // here rather than as a null comparison below.
        assertTrue(AppDriver.runUntil(() -> config().getValue("active.id") != null, 10000));
        String activeId = config().getValue("active.id");
        assertEquals(activeId, sentActiveKey());
        assertEquals("1", config().getValue("current.build.version"));
        assertEquals("on", config().getValue("is.on.newspush"));
        // The PushManager stub sets this flag only when startWork gets a non-empty api key.
        assertTrue(PushManager.isPushEnabled(RuntimeEnvironment.getApplication()));
        // the push service's bind answer, started for the singleTask screen, reached the running one
        ActivityInfo screen = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), AppPhoneActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, screen.launchMode);
        SharedPreferences bind = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        for (String key : new String[] {"appid", "channel_id", "user_id"}) {
            // The empty default turns a missing bind id into a failure named by its key.
            assertFalse(key, bind.getString(key, "").isEmpty());
        }
        assertEquals(1, shortcutBroadcasts());
        // the next start: the kept id is sent, no second shortcut
        AppDriver.launch();
        assertEquals(activeId, sentActiveKey());
        assertEquals(1, shortcutBroadcasts());
    }

    @Test
    public void anUpgradeClearsTheUnpackedResources() throws Exception {
        AppDriver.launch();
        File resource = new File(RuntimeEnvironment.getApplication().getFilesDir(), "platform/resource/index.html");
        resource.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so this also fails if a launch
        // had already left index.html there.
        assertTrue(resource.createNewFile());
        AppDriver.launch();
        assertTrue(resource.exists());
        // Storing 0 makes the recorded version differ from the build number 1 that the app writes.
        // The next launch must treat that as an upgrade, delete the unpacked resources and record
        // 1 again.
        config().putValue("current.build.version", "0", true);
        AppDriver.launch();
        assertFalse(resource.exists());
        assertEquals("1", config().getValue("current.build.version"));
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersionAndCanBeSilenced() throws Exception {
        AppDriver.launch();
        // The check runs in the background; the wait ends once any AlertDialog has been shown.
        assertTrue(AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("程序更新", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1.0"));
        View toggle = AppDriver.withTouchListener(shadowOf(dialog).getView(), "NotificationToggleListener");
        AppDriver.tap(toggle);
        assertEquals("off", config().getValue("update.notification"));
    }

    @Test
    public void backOnTheMainPanelAsksBeforeLeaving() throws Exception {
        // Otherwise the update dialog could be the latest AlertDialog read below, instead of the
        // exit prompt.
        AppDriver.turnOffUpdateCheck();
        Activity activity = AppDriver.launch().get();
        // The dialog is read on the next line without waiting, so the back key must show it
        // synchronously.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("亲，你要走了吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 300 ms of looper time lets work posted by the click finish the activity before
        // isFinishing is checked.
        AppDriver.run(300);
        assertTrue(activity.isFinishing());
    }
}
