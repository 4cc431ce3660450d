/*
 * Drives the app under Robolectric. launch builds the launcher activity, hands the intent it
 * starts to a newly built AppPhoneActivity, and keeps that controller in a static field so that
 * end(), called after each test, can destroy it. Pages are reached through the NavigationView that
 * is the activity's content view. Events are raised on that view, and views are found by text,
 * type or touch-listener class in depth-first order. run and runUntil advance the main looper's
 * clock in 50 ms steps with short real sleeps, which gives background threads real time to post
 * their results.
 */
package com.elbevia.icity.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.nanchong.AppMainAcivity;
import com.elbevia.icity.phone.ui.NavigationView;
import com.elbevia.icity.phone.server.StandInServer;
import com.elbevia.icity.phone.util.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as a user does (stand-in server, launcher activity) and runs its main looper. */
public final class AppDriver {
    private AppDriver() {
    }

    /** The screen of the last launch(), ended by the next one or at the end of the test. */
    private static ActivityController<AppPhoneActivity> launched;

    /**
     * Ends the last launched screen as the system does, so it does not act on a later launch.
     * AppTestRunner calls it after each test.
     */
    public static void end() {
        // The isDestroyed check stops a screen the test already destroyed from being destroyed a
        // second time.
        if (launched != null && !launched.get().isDestroyed()) {
            launched.pause().stop().destroy();
        }
        launched = null;
    }

    /**
     * Starts the app from its launcher activity, as the system does, and runs the screen
     * (AppPhoneActivity) that it starts, from the intent it started.
     */
    public static ActivityController<AppPhoneActivity> launch() throws Exception {
        StandInServer.start();
        // The previous screen is ended before the singletons are reset, so it cannot act on this
        // launch's state.
        end();
        // A fresh process: the sandbox keeps statics between tests, so the app's singletons are dropped.
        com.elbevia.icity.phone.core.ContentManager.reset();
        AppConfig.clearInstance();
        // setup() runs the launcher through create, start and resume. The activity it starts is
        // not run by the system; its intent is captured here instead.
        AppMainAcivity launcher = Robolectric.buildActivity(AppMainAcivity.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        launched = Robolectric.buildActivity(AppPhoneActivity.class, started).setup();
        // 500 ms for start-up work, after which the intents the screen started for itself are
        // delivered.
        run(500);
        handOnStartedScreens();
        return launched;
    }

    /**
     * Hands each intent started for AppPhoneActivity (the push receiver's answers, a tapped
     * notification) to the running screen, as the system does for a singleTask activity.
     */
    public static void handOnStartedScreens() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        // Only intents aimed at AppPhoneActivity are taken. The loop stops at the first other one
        // and leaves it queued.
        while ((next = app.peekNextStartedActivity()) != null
                && AppPhoneActivity.class.getName().equals(next.getComponent().getClassName())) {
            app.getNextStartedActivity();
            // The intent goes to the running controller rather than a new activity, so the screen
            // receives it through onNewIntent.
            launched.newIntent(next);
            run(300);
        }
    }

    /**
     * Turns the automatic update check off through the app's own setting; a test that must not
     * see it calls this before launch().
     */
    public static void turnOffUpdateCheck() {
        AppConfig.clearInstance(); // the last test's, which keeps its own settings
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).putValue("update.notification", "off", true);
    }

    /** The page stack the activity shows (its content view). */
    public static NavigationView nav(Activity activity) {
        // Assumes the page stack is the first child of the content frame; the cast fails
        // otherwise.
        return (NavigationView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Raises a page event on the page stack, as the app's buttons do, and runs the looper a little. */
    public static void raise(Activity activity, PageEventType type, Object data) throws InterruptedException {
        PageEvent event = new PageEvent();
        event.type = type;
        event.data = data;
        nav(activity).onPageEvent(event);
        run(400);
    }

    /** The page on top of the page stack. */
    public static View topPage(Activity activity) {
        ViewGroup pages = nav(activity).getPageStack().getContainer();
        // The last child is the top page. An empty stack gives index -1, for which getChildAt
        // returns null.
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    /** The first shown view under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        // A hidden or gone view is skipped together with all its children. String.valueOf makes a
        // null text compare as "null".
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and the background work run for about the given time. */
    public static void run(long millis) throws InterruptedException {
        // Every step advances the looper 50 ms but sleeps only 10 ms of real time, and millis
        // counts real time. So run(500) can move the looper by up to about 2.5 s, and the do-while
        // means even run(0) advances it 50 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; false after the time-out. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before each step, so a condition that already holds returns at
        // once without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(50);
        }
        return true;
    }

    /** The texts of the shown TextViews under the view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty and null texts are left out, so the list holds only text that is actually
            // shown.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root whose touch listener is of the class with the given simple name, or null. */
    public static View withTouchListener(View root, String listenerClass) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The Robolectric shadow exposes the touch listener that View itself keeps private.
        View.OnTouchListener listener = shadowOf(root).getOnTouchListener();
        if (listener != null && listener.getClass().getSimpleName().equals(listenerClass)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withTouchListener(group.getChildAt(i), listenerClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Touches the view as a finger does (down, then up at the same place), then lets 600 ms of
     * looper time pass, past the pages' 500 ms tap lock (run() lets looper time pass faster than
     * real time, which would skip short-lived messages).
     */
    public static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Down and up at (1,1), 50 ms apart in event time, are dispatched to the view itself, so
        // no parent gets the chance to intercept them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Whether the activity shows the text. */
    public static boolean shows(Activity activity, String text) {
        // Only this activity's own window is searched.
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first view of the type under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        // Unlike findText, this also matches the root itself and hidden views.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list as the list does (its item click), then lets 600 ms of looper time pass as tap() does. */
    public static void tapRow(ListView list, int position) throws InterruptedException {
        // getChildAt counts only the rows on screen, so the position is offset by the first
        // visible one; a row outside the screen gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
