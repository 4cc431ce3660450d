/*
 * Drives the account flows of the main activity under Robolectric: signing in and out, refused
 * logins, registering with valid and invalid forms, the forgotten-password page, the account page,
 * profile editing and the sign-out after a password change. The helpers find fields by their hint,
 * tap views by their text and raise page events through AppDriver. The tests then check the user
 * held by ContentManager, the per-user files from CachePaths and keys in the app's shared
 * preferences. Several tests chain helpers: signIn builds on logIn, and signInNewUser relies on
 * registering having filled in the login page.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.elbevia.icity.phone.account.LoginView;
import com.elbevia.icity.phone.account.PasswordChangedPage;
import com.elbevia.icity.phone.account.ProfileEditPage;
import com.elbevia.icity.phone.account.UserInfoView;
import com.elbevia.icity.phone.channel.InputDialog;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.detail.UserPanelView;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The account jobs, driven from the main activity against the stand-in server. */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /**
     * The account the tests sign in with: the server accepts it with password 123456, gives it the
     * nick 果城小张 and refuses to register it again, as the tests below assert.
     */
    static final String NAME = "test@icity.example";

    /** Types into the shown EditText with the given hint under root. */
    static void type(View root, String hint, String text) {
        // Fails with the hint in the message when no field matches, rather than with a
        // null-pointer on the next line.
        EditText field = findEdit(root, hint);
        assertNotNull("field " + hint, field);
        field.setText(text);
    }

    /**
     * Depth-first search in child order, root first, so the first EditText in layout order whose
     * hint equals the text wins. A field with no hint compares as the string "null", and null is
     * returned when nothing matches.
     */
    static EditText findEdit(View root, String hint) {
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text (or the button around it: the listener sits on the parent). */
    static void tap(View root, String text) throws InterruptedException {
        View view = AppDriver.findText(root, text);
        assertNotNull("no " + text, view);
        // Climbs from the text to the first ancestor that reacts: one with a click listener, a
        // touch listener, or a PressableFrameLayout. It stops at the top of the hierarchy, where
        // the parent is no longer a View.
        while (!view.hasOnClickListeners() && !touchable(view) && !(view instanceof PressableFrameLayout)
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // A click listener is fired directly and the looper runs 200 ms for its effects; views
        // that react only to touches get a tap through AppDriver instead.
        if (view.hasOnClickListeners()) {
            view.performClick();
            AppDriver.run(200);
        } else {
            AppDriver.tap(view);
        }
    }

    /**
     * View has no public getter for its touch listener, so this reads the private ListenerInfo and
     * its mOnTouchListener by reflection. A view that never had any listener set has no
     * ListenerInfo at all, hence false. A reflection failure becomes an AssertionError, so the
     * test stops instead of guessing.
     */
    static boolean touchable(View view) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object li = info.get(view);
            if (li == null) {
                return false;
            }
            java.lang.reflect.Field touch = li.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(li) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean hasPref(Activity activity) {
        // NAME's stored login counts as present when the preference file "app.config.file" (mode
        // 0, private) has the key NAME + ".hsp"; the refusal and sign-out tests expect it absent.
        return activity.getSharedPreferences("app.config.file", 0).contains(NAME + ".hsp");
    }

    /** Logs in through the login page as a user does. */
    static void logIn(Activity activity, String name, String password) throws InterruptedException {
        // With nobody signed in, the user button opens the login page that the typing below fills
        // in; once a user is signed in the same event opens the account page, as
        // myAccountShowsTheUser shows.
        AppDriver.raise(activity, PageEventType.PF_MAINRIGHT_USERBUTTON, null);
        View page = AppDriver.topPage(activity);
        type(page, "请输入用户名，如jack@example.com", name);
        type(page, "请输入密码", password);
        tap(page, "登录");
    }

    @Test
    public void logInStoresTheUserAndPops() throws Exception {
        ActivityController<AppPhoneActivity> screen = AppDriver.launch();
        // the screen is made anew, as when it is turned: only the new user panel follows the user
        UserPanelView oldPanel = AppDriver.first(screen.get().getWindow().getDecorView(), UserPanelView.class);
        // recreate destroys the first activity and builds a new one; 500 ms of looper time lets
        // the new screen settle before the login starts.
        Activity activity = screen.recreate().get();
        AppDriver.run(500);
        logIn(activity, NAME, "123456");
        // Success shows as the login page leaving the top of the page stack within 10 s.
        assertTrue(AppDriver.runUntil(() -> !(AppDriver.topPage(activity) instanceof LoginView), 10000));
        assertNotNull(AppDriver.findText(AppDriver.first(activity.getWindow().getDecorView(), UserPanelView.class), "果城小张"));
        // The panel of the destroyed screen must not have been updated with the nick.
        assertNull(AppDriver.findText(oldPanel, "果城小张"));
        assertEquals(NAME, ContentManager.getInstance().getUserInfo().userName);
        assertEquals("果城小张", CachePaths.loadUserProfile(activity, NAME).nick);
        assertTrue(hasPref(activity));
        // After a login the configuration remembers NAME as the current user name.
        assertEquals(NAME, AppConfig.getInstance(activity).getValue("current.user.name"));
    }

    @Test
    public void logInWithAWrongPasswordIsRefused() throws Exception {
        Activity activity = AppDriver.launch().get();
        logIn(activity, NAME, "654321");
        // 654321 is not NAME's password: the error text appears while the login page stays on top,
        // and no user, user file or preference is stored.
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "用户名或密码错误"), 10000));
        assertTrue(AppDriver.topPage(activity) instanceof LoginView);
        assertNull(ContentManager.getInstance().getUserInfo());
        assertFalse(new File(CachePaths.getUserFilePath(activity, NAME, "user.file")).exists());
        assertFalse(hasPref(activity));
    }

    /** Opens the register page from the login page and fills its form. */
    static View registerForm(Activity activity, String name, String password, String confirm) throws InterruptedException {
        // The user button opens the login page, whose 注册 link opens the register page. The nick is
        // fixed to 新用户, and the caller decides when to submit the returned page.
        AppDriver.raise(activity, PageEventType.PF_MAINRIGHT_USERBUTTON, null);
        tap(AppDriver.topPage(activity), "注册");
        View page = AppDriver.topPage(activity);
        type(page, "邮箱，如,jack@example.com", name);
        type(page, "如,jack", "新用户");
        type(page, "密码长度为6-20个字符", password);
        type(page, "请再次输入密码", confirm);
        return page;
    }

    @Test
    public void registerFillsInTheLoginPage() throws Exception {
        Activity activity = AppDriver.launch().get();
        // nanoTime gives a fresh address on each run, since NAME itself is refused as already
        // registered.
        String name = "u" + System.nanoTime() + "@icity.example";
        tap(registerForm(activity, name, "abcdef", "abcdef"), "提交");
        // A successful registration pops back to a login page whose fields already hold the new
        // name and password.
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof LoginView, 10000));
        View login = AppDriver.topPage(activity);
        assertEquals(name, findEdit(login, "请输入用户名，如jack@example.com").getText().toString());
        assertEquals("abcdef", findEdit(login, "请输入密码").getText().toString());
    }

    @Test
    public void registerRefusesABadForm() throws Exception {
        Activity activity = AppDriver.launch().get();
        View page = registerForm(activity, "not-an-email", "abcdef", "abcdef");
        // Each row holds an e-mail, a password, a confirmation and the message expected for them,
        // tried in turn on the same form: a non-e-mail name, a password under 6 characters, a
        // mismatched confirmation and a name already registered.
        String[][] cases = {{"not-an-email", "abcdef", "abcdef", "用户名不是邮箱地址"},
                {"a@icity.example", "abc", "abc", "密码不能小于6位"},
                {"a@icity.example", "abcdef", "abcdeg", "两次输入密码不一致"},
                {NAME, "abcdef", "abcdef", "该用户名已被注册"}};
        for (String[] c : cases) {
            type(page, "邮箱，如,jack@example.com", c[0]);
            type(page, "密码长度为6-20个字符", c[1]);
            type(page, "请再次输入密码", c[2]);
            tap(page, "提交");
            assertTrue(c[3], AppDriver.runUntil(() -> AppDriver.shows(activity, c[3]), 10000));
            // Runs the looper on after the message, then checks that the refused form is still the
            // top page and has not been popped.
            AppDriver.run(1200);
            assertEquals(page, AppDriver.topPage(activity));
        }
    }

    /** Signs the user in through the login page and waits until the page has popped. */
    static void signIn(Activity activity, String name, String password) throws InterruptedException {
        // Waits for both: the user set by the login, and the login page gone from the top, before
        // the caller raises further page events.
        logIn(activity, name, password);
        assertTrue(AppDriver.runUntil(() -> ContentManager.getInstance().getUserInfo() != null
                && !(AppDriver.topPage(activity) instanceof LoginView), 10000));
    }

    @Test
    public void forgotPasswordOpensItsWebPage() throws Exception {
        Activity activity = AppDriver.launch().get();
        AppDriver.raise(activity, PageEventType.PF_MAINRIGHT_USERBUTTON, null);
        tap(AppDriver.topPage(activity), "忘记密码");
        View page = AppDriver.topPage(activity);
        assertNotNull(AppDriver.findText(page, "忘记密码"));
        // The forgotten-password link opens a page titled 忘记密码 whose WebView loads this fixed
        // address.
        assertEquals("https://mobilecontent.portal.example/jsp/index/forgetpassword.jsp",
                Shadows.shadowOf(AppDriver.first(page, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void myAccountShowsTheUser() throws Exception {
        Activity activity = AppDriver.launch().get();
        signIn(activity, NAME, "123456");
        AppDriver.raise(activity, PageEventType.PF_MAINRIGHT_USERBUTTON, null);
        View page = AppDriver.topPage(activity);
        // Once signed in, the user button leads to the account page instead of the login page.
        assertTrue(page instanceof UserInfoView);
        assertNotNull(AppDriver.findText(page, "果城小张"));
        assertNotNull(AppDriver.findText(page, "简介：喜欢看书和爬山"));
        // The account page caches the user's avatar as a1.png in the user's folder; a non-zero
        // length shows the download has finished.
        assertTrue(AppDriver.runUntil(() -> new File(CachePaths.getUserFilePath(activity, NAME, "a1.png")).length() > 0, 10000));
    }

    /** Registers a new user through the register page and signs in with it from the filled login page. */
    static String signInNewUser(Activity activity) throws InterruptedException {
        String name = "e" + System.nanoTime() + "@icity.example";
        tap(registerForm(activity, name, "abcdef", "abcdef"), "提交");
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof LoginView, 10000));
        // Registering filled in the login page (see registerFillsInTheLoginPage), so 登录 is tapped
        // without typing.
        tap(AppDriver.topPage(activity), "登录");
        assertTrue(AppDriver.runUntil(() -> !(AppDriver.topPage(activity) instanceof LoginView), 10000));
        return name;
    }

    @Test
    public void editProfileChangesTheShownNick() throws Exception {
        AppDriver.turnOffUpdateCheck();
        Activity activity = AppDriver.launch().get();
        // A new user, so the edits below leave NAME's profile untouched for the other tests.
        signInNewUser(activity);
        AppDriver.raise(activity, PageEventType.PF_MAINRIGHT_USERBUTTON, null);
        AppDriver.raise(activity, PageEventType.PF_USERINFO_CHANGEINFOBASIC, null);
        ProfileEditPage edit = (ProfileEditPage) AppDriver.topPage(activity);
        // Tapping the 昵称 row opens an InputDialog inside the edit page; submit types the new nick
        // into it and confirms.
        tap(edit, "昵称");
        submit(AppDriver.first(edit, InputDialog.class), "嘉陵江");
        // The clickable control for female is the sibling just before the 女 label in the same
        // parent; clicking it makes the stored sex "1", as asserted below.
        View female = AppDriver.findText(edit, "女");
        ((ViewGroup) female.getParent()).getChildAt(((ViewGroup) female.getParent()).indexOfChild(female) - 1).performClick();
        tap(edit, "头像");
        // The 头像 row shows an alert dialog and its first item is chosen. The app then starts
        // activities one after another, and each is answered with RESULT_OK: the first with a
        // content Uri, the next with a 50×50 bitmap in the "data" extra.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Bitmap avatar = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", avatar));
        // the default picture the editor showed before is shared with the account page beneath
        ViewGroup pages = AppDriver.nav(activity).getPageStack().getContainer();
        // The stack container's second-to-last child is the page beneath the editor, the account
        // page; none of its images may show a recycled bitmap.
        for (ImageView image : ContentTest.find(pages.getChildAt(pages.getChildCount() - 2), ImageView.class)) {
            assertFalse(image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
        }
        tap(edit, "完成");
        // 完成 saves and returns to the account page, which must then show the new nick.
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof UserInfoView
                && AppDriver.findText(AppDriver.topPage(activity), "嘉陵江") != null, 10000));
        assertEquals("1", ContentManager.getInstance().getUserInfo().sex);
        // The uploaded avatar is stored under a server path starting with upload/head/.
        assertTrue(ContentManager.getInstance().getUserInfo().head.startsWith("upload/head/"));

        // edited again, only the introduction: the stored sex stays
        AppDriver.raise(activity, PageEventType.PF_USERINFO_CHANGEINFOBASIC, null);
        ProfileEditPage again = (ProfileEditPage) AppDriver.topPage(activity);
        tap(again, "简介");
        submit(AppDriver.first(again, InputDialog.class), "住在嘉陵江边");
        tap(again, "完成");
        assertTrue(AppDriver.runUntil(() -> "住在嘉陵江边".equals(ContentManager.getInstance().getUserInfo().introduction), 10000));
        // The second save changed only the introduction, so sex is still "1".
        assertEquals("1", ContentManager.getInstance().getUserInfo().sex);
    }

    /** Types the text into the editor's input panel and confirms it. */
    private static void submit(InputDialog input, String text) throws InterruptedException {
        // setText replaces the field's content. The confirm control is taken to be the view two
        // places after the field in its parent, and it is tapped.
        input.getInputField().setText(text);
        ViewGroup panel = (ViewGroup) input.getInputField().getParent();
        AppDriver.tap(panel.getChildAt(panel.indexOfChild(input.getInputField()) + 2));
    }

    @Test
    public void changedPasswordSignsOut() throws Exception {
        Activity activity = AppDriver.launch().get();
        signIn(activity, NAME, "123456");
        AppDriver.raise(activity, PageEventType.PF_MAINRIGHT_USERBUTTON, null);
        AppDriver.raise(activity, PageEventType.PF_USERINFO_CHANGEPASSWORD, null);
        // The password page hosts a WebView; its client is handed the address the page uses to
        // report a changed password.
        WebView web = AppDriver.first(AppDriver.topPage(activity), WebView.class);
        assertTrue(AppDriver.topPage(activity) instanceof PasswordChangedPage);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ictiy:userpasswordchanged");
        // That report signs the user out: ContentManager's user is cleared, and the stored user
        // file and preference are deleted.
        assertTrue(AppDriver.runUntil(() -> ContentManager.getInstance().getUserInfo() == null, 10000));
        assertFalse(new File(CachePaths.getUserFilePath(activity, NAME, "user.file")).exists());
        assertFalse(hasPref(activity));
    }

    @Test
    public void logOutDeletesTheStoredUser() throws Exception {
        Activity activity = AppDriver.launch().get();
        signIn(activity, NAME, "123456");
        AppDriver.raise(activity, PageEventType.PF_MAINRIGHT_USERBUTTON, null);
        // 退出 on the account page signs out and leaves the account page.
        tap(AppDriver.topPage(activity), "退出");
        assertTrue(AppDriver.runUntil(() -> !(AppDriver.topPage(activity) instanceof UserInfoView), 10000));
        assertNull(ContentManager.getInstance().getUserInfo());
        assertFalse(new File(CachePaths.getUserFilePath(activity, NAME, "user.file")).exists());
        assertFalse(hasPref(activity));
        // Logging out deletes the stored user but keeps NAME as the remembered current user name.
        assertEquals(NAME, AppConfig.getInstance(activity).getValue("current.user.name"));
    }
}
