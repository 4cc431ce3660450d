/*
 * Exercises an article's comments and favourites under Robolectric. Comments are first seeded
 * straight through ServerApi; then the article page is opened with ContentTest.openArticle. The
 * comment count, the comment panel, the input dialog and the pop-up comment menu are driven
 * through their touch or click listeners, which are found by class name. The tests check the
 * panel's ListView and texts, the avatar file cached for a comment author, and the favourite rows
 * in FavoriteDao.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.elbevia.icity.phone.data.access.ServerApi;
import com.elbevia.icity.phone.channel.InputDialog;
import com.elbevia.icity.phone.data.bean.ContactRecord;
import com.elbevia.icity.phone.detail.CommentPanel;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.Task;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Comments (count, paged list, post and reply) and favourites of an article. */
@RunWith(AppTestRunner.class)
public class CommentTest {

    static boolean shows(View view, String text) {
        return AppDriver.texts(view).contains(text);
    }

    @Test
    public void commentCountAndPagedList() throws Exception {
        Activity activity = AppDriver.launch().get();
        // Eleven comments with no user name or password are posted to article 1004; a status id of
        // "0" is what a successful post returns here.
        for (int i = 1; i <= 11; i++) {
            assertEquals("0", ServerApi.postComment("", "", "1004", "花展评论" + i, "").status.id);
        }
        ContentTest.openArticle(activity, "1004", "西山风景区春季花展开幕");
        View count = ContentTest.withTouchListener(AppDriver.topPage(activity), "CommentListTouchListener");
        TextView countText = ContentTest.find(count, TextView.class).get(0);
        // The count view, found by its CommentListTouchListener, shows 11 once loaded.
        assertTrue(AppDriver.runUntil(() -> "11".equals(countText.getText().toString()), 10000));

        ContentTest.tapView(count);
        View panel = AppDriver.topPage(activity);
        assertTrue(panel instanceof CommentPanel);
        ListView list = ContentTest.find(panel, ListView.class).get(0);
        // The first page: ten comments, newest first, and the "more" row.
        assertTrue(AppDriver.runUntil(() -> shows(panel, "花展评论11"), 10000));
        // A page holds ten comments, so the list has ten rows plus the "more" row, whose adapter
        // item is null: 10 + 1 = 11.
        assertEquals(11, list.getCount());
        assertNull(list.getAdapter().getItem(10));
        // Scrolled to the bottom, the second page brings the oldest one.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppDriver.runUntil(() -> shows(panel, "花展评论1"), 10000));
        // With the second page loaded, the list holds all eleven comments and no "more" row, so
        // the count stays 11 but item 10 is now a comment.
        assertEquals(11, list.getCount());
        assertTrue(list.getAdapter().getItem(10) != null);
    }

    @Test
    public void aRowReboundWhileItsAvatarLoadsCachesTheAvatarOfItsFirstComment() throws Exception {
        Activity activity = AppDriver.launch().get();
        // a second user, with an avatar of his own, comments on the article too
        String name = "l" + System.nanoTime() + "@icity.example";
        // Registers a second user, makes a small file that user's avatar, and posts a comment as
        // that user.
        UserInfo user = ServerApi.register(name, "abcdef", "嘉陵小林", "", "0", "", "", "", "", "").user;
        File head = new File(activity.getCacheDir(), "head.png");
        Files.write(head.toPath(), "小林的头像".getBytes(StandardCharsets.UTF_8));
        ServerApi.updateBasicInfo(name, user.hashPassword, "嘉陵小林", head.getPath(), "0", "", "", "", "", "");
        assertEquals("0", ServerApi.postComment(name, user.hashPassword, "1001", "票好买多了", "").status.id);
        ContentTest.openArticle(activity, "1001", "南充至成都动车新增班次");
        ContentTest.tapView(ContentTest.withTouchListener(AppDriver.topPage(activity), "CommentListTouchListener"));
        View panel = AppDriver.topPage(activity);
        File avatar = new File(CachePaths.getUserFilePath(activity, "test@icity.example", "a1.png"));
        // Waits until the panel shows the earlier comment and NAME's avatar a1.png is cached;
        // deleting the file then shows whether the download below writes it again.
        assertTrue(AppDriver.runUntil(() -> shows(panel, "终于不用抢票了！") && avatar.exists(), 10000));
        assertTrue(avatar.delete());

        // while the downloads wait, a row bound to 果城小张's comment is bound to 小林's newer one
        CountDownLatch hold = new CountDownLatch(1);
        // Four tasks that block on the latch are queued on the shared AsyncTaskRunner before the
        // row is rebound, and are released only after it.
        for (int i = 0; i < 4; i++) {
            AsyncTaskRunner.getInstance().execute(new Task() {
                public int compute() {
                    try {
                        hold.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }

                public void onResult(int result) {
                }
            });
        }
        ListView list = ContentTest.find(panel, ListView.class).get(0);
        ListAdapter adapter = list.getAdapter();
        // A row is built for position 1, the older comment, which starts its avatar download. It
        // is then passed back as the convert view for position 0, the second user's comment, so
        // the row is rebound while that download waits.
        adapter.getView(0, adapter.getView(1, null, list), list);
        hold.countDown();
        // Polls up to 100 × 100 ms, that is 10 s, without running the looper, since the task's
        // compute writes the file.
        for (int i = 0; i < 100 && !avatar.exists(); i++) {
            Thread.sleep(100);
        }
        // The cached a1.png must hold the server's avatar file a1.png, which belongs to the
        // comment the row was first bound to.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/avatar/a1.png")),
                Files.readAllBytes(avatar.toPath()));
    }

    /** Types the text into the shown input dialog under the page and taps its confirm button. */
    static void submit(View page, String text) throws InterruptedException {
        // Only the first visible dialog is used. append keeps any text the app pre-filled, such as
        // a reply's nick. Fails when no dialog is visible.
        for (InputDialog dialog : ContentTest.find(page, InputDialog.class)) {
            if (dialog.getVisibility() == View.VISIBLE) {
                dialog.getInputField().append(text);
                ContentTest.tapView(ContentTest.withTouchListener(dialog, "ConfirmButtonTouchListener"));
                return;
            }
        }
        throw new AssertionError("no input shown");
    }

    /** Clicks the item of the shown comment menu that has the given click listener. */
    static void pickFromMenu(Activity activity, String listenerClass) throws InterruptedException {
        // Clicks every item in the latest pop-up window whose click listener has the given simple
        // class name, then runs the looper 300 ms.
        View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (View item : ContentTest.find(menu, View.class)) {
            View.OnClickListener l = shadowOf(item).getOnClickListener();
            if (l != null && l.getClass().getSimpleName().equals(listenerClass)) {
                item.performClick();
            }
        }
        AppDriver.run(300);
    }

    @Test
    public void postCommentAndReply() throws Exception {
        Activity activity = AppDriver.launch().get();
        // 果城小张 commented before
        UserInfo user = ServerApi.login("test@icity.example", "123456", "").user;
        assertEquals("0", ServerApi.postComment(user.userName, user.hashPassword, "1003", "周末也开吗？", "").status.id);
        ContentTest.openArticle(activity, "1003", "南充市图书馆延长开放时间");
        View article = AppDriver.topPage(activity);
        ContentTest.tapView(ContentTest.withTouchListener(article, "CommentButtonTouchListener"));
        submit(article, "晚上也能去看书了");
        // Posted, the page opens the comment list, which holds the new comment.
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof CommentPanel, 10000));
        View panel = AppDriver.topPage(activity);
        assertTrue(AppDriver.runUntil(() -> shows(panel, "晚上也能去看书了"), 10000));

        ListView list = ContentTest.find(panel, ListView.class).get(0);
        assertTrue(AppDriver.runUntil(() -> shows(panel, "果城小张[南充]"), 10000));
        // The menu of the comment tapped first is cancelled.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppDriver.run(300);
        pickFromMenu(activity, "MenuCancelClickListener");
        // The menu opened on row 1 was cancelled; row 0, tapped now, opens the menu again, this
        // time for the reply.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.run(300);
        // The pop-up menu's reply item pre-fills the input with the nick of the comment tapped.
        pickFromMenu(activity, "MenuReplyClickListener");
        submit(panel, " 同意");
        // The reply reads as the pre-filled nick 南充网友 followed by the appended " 同意", and the
        // earlier comment is still listed.
        assertTrue(AppDriver.runUntil(() -> shows(panel, "南充网友 同意"), 10000));
        assertTrue(shows(panel, "晚上也能去看书了"));
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        Activity activity = AppDriver.launch().get();
        ContentTest.openArticle(activity, "1005", "顺庆区新增三处便民停车场");
        View star = ContentTest.withTouchListener(AppDriver.topPage(activity), "FavoriteTouchListener");
        ContentTest.tapView(star);
        ContactRecord row = FavoriteDao.getFavorite(activity, "1005");
        // The favourite row stores the article title as its address, and the "40" that openArticle
        // gives as unit and stock as its phone and email.
        assertEquals("顺庆区新增三处便民停车场", row.getAddress());
        assertEquals("40", row.getPhone());
        assertEquals("40", row.getEmail());
        ContentTest.tapView(star);
        // A second tap on the star removes the favourite.
        assertNull(FavoriteDao.getFavorite(activity, "1005"));
    }

    @Test
    public void refusedCommentShowsServerReason() throws Exception {
        Activity activity = AppDriver.launch().get();
        ContentTest.openArticle(activity, "1007", "市区公交线路调整公告");
        View article = AppDriver.topPage(activity);
        ContentTest.tapView(ContentTest.withTouchListener(article, "CommentButtonTouchListener"));
        // Blanks pass the input's own check; the server refuses them and the page shows its reason.
        submit(article, "   ");
        View decor = activity.getWindow().getDecorView();
        assertTrue(AppDriver.runUntil(() -> AppDriver.findText(decor, "评论内容不能为空") != null, 10000));
        // After the refusal the article page is still on top.
        assertTrue(article == AppDriver.topPage(activity));
    }
}
