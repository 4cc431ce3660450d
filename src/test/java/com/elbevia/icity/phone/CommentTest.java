/*
 * Robolectric tests of an article's comment count, paged comment list, posting, replying and
 * favourites. Each test launches the app and opens an article through ContentTest.openArticle.
 * Controls are found by the simple class name of their touch listener and tapped with
 * ContentTest.tapView, and the tests then wait with runUntil for the server's answer. Some
 * comments are seeded straight through ServerApi.postComment, so what the list shows comes from
 * the server, not from the UI.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.elbevia.icity.phone.data.access.ServerApi;
import com.elbevia.icity.phone.channel.InputDialog;
import com.elbevia.icity.phone.data.bean.ContactRecord;
import com.elbevia.icity.phone.detail.CommentPanel;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Comments (count, paged list, post and reply) and favourites of an article. */
@RunWith(AppTestRunner.class)
public class CommentTest {

    static boolean shows(View view, String text) {
        // Needs a whole text to match exactly, and looks only under the given view.
        return AppDriver.texts(view).contains(text);
    }

    @Test
    public void commentCountAndPagedList() throws Exception {
        Activity activity = AppDriver.launch().get();
        // Eleven comments, one more than the ten the first page holds, so the second page carries
        // exactly one. Status id "0" is expected for every accepted post.
        for (int i = 1; i <= 11; i++) {
            assertEquals("0", ServerApi.postComment("", "", "1004", "花展评论" + i, "").status.id);
        }
        ContentTest.openArticle(activity, "1004", "西山风景区春季花展开幕");
        View count = ContentTest.withTouchListener(AppDriver.topPage(activity), "CommentListTouchListener");
        TextView countText = ContentTest.find(count, TextView.class).get(0);
        // The count label is the first TextView inside the control that opens the list.
        assertTrue(AppDriver.runUntil(() -> "11".equals(countText.getText().toString()), 10000));

        ContentTest.tapView(count);
        View panel = AppDriver.topPage(activity);
        assertTrue(panel instanceof CommentPanel);
        ListView list = ContentTest.find(panel, ListView.class).get(0);
        // The first page: ten comments, newest first, and the "more" row.
        assertTrue(AppDriver.runUntil(() -> shows(panel, "花展评论11"), 10000));
        assertEquals(11, list.getCount());
        // The row after the ten comments has a null item, which is what marks it as the "more"
        // row.
        assertNull(list.getAdapter().getItem(10));
        // Scrolled to the bottom, the second page brings the oldest one.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppDriver.runUntil(() -> shows(panel, "花展评论1"), 10000));
        assertEquals(11, list.getCount());
        // Still 11 rows after the second page: the oldest comment has taken the "more" row's
        // place, so item 10 is no longer null.
        assertTrue(list.getAdapter().getItem(10) != null);
    }

    /** Types the text into the shown input dialog under the page and taps its confirm button. */
    static void submit(View page, String text) throws InterruptedException {
        // A page may hold several input dialogs; only the visible one is used. append keeps any
        // text already in the field, which the reply step relies on.
        for (InputDialog dialog : ContentTest.find(page, InputDialog.class)) {
            if (dialog.getVisibility() == View.VISIBLE) {
                dialog.getInputField().append(text);
                ContentTest.tapView(ContentTest.withTouchListener(dialog, "ConfirmButtonTouchListener"));
                return;
            }
        }
        throw new AssertionError("no input shown");
    }

    @Test
    public void postCommentAndReply() throws Exception {
        Activity activity = AppDriver.launch().get();
        ContentTest.openArticle(activity, "1003", "南充市图书馆延长开放时间");
        View article = AppDriver.topPage(activity);
        ContentTest.tapView(ContentTest.withTouchListener(article, "CommentButtonTouchListener"));
        submit(article, "晚上也能去看书了");
        // Posted, the page opens the comment list, which holds the new comment.
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof CommentPanel, 10000));
        View panel = AppDriver.topPage(activity);
        assertTrue(AppDriver.runUntil(() -> shows(panel, "晚上也能去看书了"), 10000));

        ListView list = ContentTest.find(panel, ListView.class).get(0);
        // Tapping the first row opens the pop-up menu that is read below.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.run(300);
        // The pop-up menu's reply item pre-fills the input with the comment's nick.
        View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Every view whose click listener is of the reply class is clicked, not only the first.
        for (View item : ContentTest.find(menu, View.class)) {
            View.OnClickListener l = shadowOf(item).getOnClickListener();
            if (l != null && l.getClass().getSimpleName().equals("MenuReplyClickListener")) {
                item.performClick();
            }
        }
        AppDriver.run(300);
        submit(panel, " 同意");
        // The reply text is the pre-filled nick followed by the appended text, which starts with a
        // space; the original comment must still be listed.
        assertTrue(AppDriver.runUntil(() -> shows(panel, "南充网友 同意"), 10000));
        assertTrue(shows(panel, "晚上也能去看书了"));
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        Activity activity = AppDriver.launch().get();
        ContentTest.openArticle(activity, "1005", "顺庆区新增三处便民停车场");
        View star = ContentTest.withTouchListener(AppDriver.topPage(activity), "FavoriteTouchListener");
        // The first tap stores the favourite in a ContactRecord row: the title goes in the address
        // field and "40" in both the phone and email fields.
        ContentTest.tapView(star);
        ContactRecord row = FavoriteDao.getFavorite(activity, "1005");
        assertEquals("顺庆区新增三处便民停车场", row.getAddress());
        assertEquals("40", row.getPhone());
        assertEquals("40", row.getEmail());
        // The same star removes the favourite on the second tap.
        ContentTest.tapView(star);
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
        // Identity check: after the refusal the article itself stays on top and no comment list
        // opens.
        assertTrue(article == AppDriver.topPage(activity));
    }
}
