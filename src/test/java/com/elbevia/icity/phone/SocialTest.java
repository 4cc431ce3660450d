/*
 * Exercises the social features: the favourites folder with its news and merchant tabs, edit mode
 * and delete, sharing an article to Sina weibo, including refusal of a repeated share, and binding
 * and unbinding the two share accounts. Favourites are written straight through FavoriteDao before
 * the page is raised, so the page shows data the test controls. openArticle and composeToSina
 * chain into each other to reach the composer. Controls are found through
 * AppDriver.withTouchListener by listener name, and results are checked both on screen and in
 * FavoriteDao or ShareDatabase.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.channel.PostComposer;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.weibo.ShareDatabase;
import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.elbevia.icity.phone.detail.FavoritePage;
import com.elbevia.icity.phone.detail.NewsDetailView;
import com.elbevia.icity.phone.detail.ShareAccountView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The social jobs: the favourites folder, sharing to weibo, the share accounts. */
@RunWith(AppTestRunner.class)
public class SocialTest {

    @Test
    public void favouritesFolderShowsEachTabDeletesAndOpens() throws Exception {
        Activity activity = AppDriver.launch().get();
        // Entries with type "40" appear under the 新闻 tab, which is shown first, and the entry with
        // "50" appears only after switching to the 商家 tab.
        FavoriteDao.addFavorite(activity, "1001", "40", "40", "南充至成都动车新增班次", "1");
        FavoriteDao.addFavorite(activity, "1002", "40", "40", "嘉陵江滨江路改造完工", "1");
        FavoriteDao.addFavorite(activity, "2001", "50", "50", "张飞牛肉老店", "1");
        AppDriver.raise(activity, PageEventType.PF_MORE_FAVORTIIE, null);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof FavoritePage);
        assertTrue(AppDriver.texts(page).contains("嘉陵江滨江路改造完工"));
        assertFalse(AppDriver.texts(page).contains("张飞牛肉老店"));
        AppDriver.tap(AppDriver.findText(page, "商家"));
        assertTrue(AppDriver.texts(page).contains("张飞牛肉老店"));
        AppDriver.tap(AppDriver.findText(page, "新闻"));

        AppDriver.tap(AppDriver.withTouchListener(page, "EditToggleListener"));
        assertNotNull(AppDriver.findText(page, "完成"));
        ListView list = AppDriver.first(page, ListView.class);
        ((CheckBox) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).setChecked(true);
        AppDriver.tap(AppDriver.withTouchListener(page, "DeleteTouchListener"));
        assertTrue(AppDriver.runUntil(() -> !AppDriver.texts(page).contains("南充至成都动车新增班次"), 10000));
        assertNull(FavoriteDao.getFavorite(activity, "1001"));
        // After deleting 1001, exactly one favourite of type "40" is left, so the favourites
        // database changed as well as the screen.
        assertEquals(1, FavoriteDao.listFavoritesByType(activity, "40").size());

        // Edit mode is turned off first, so tapping row 0 opens the article instead of toggling
        // its check mark.
        AppDriver.tap(AppDriver.withTouchListener(page, "EditToggleListener"));
        AppDriver.tapRow(list, 0);
        assertTrue(AppDriver.topPage(activity) instanceof NewsDetailView);
    }

    /** Opens the favourite article 1002 from the favourites folder. */
    static View openArticle(Activity activity) throws InterruptedException {
        // The article is expected at row 0, so this helper relies on 1002 being the first news
        // favourite in the current state.
        FavoriteDao.addFavorite(activity, "1002", "40", "40", "嘉陵江滨江路改造完工", "1");
        AppDriver.raise(activity, PageEventType.PF_MORE_FAVORTIIE, null);
        AppDriver.tapRow(AppDriver.first(AppDriver.topPage(activity), ListView.class), 0);
        assertTrue(AppDriver.topPage(activity) instanceof NewsDetailView);
        return AppDriver.topPage(activity);
    }

    /** Taps the article's share button, picks Sina weibo in the share popup and returns the composer. */
    static View composeToSina(Activity activity, View article) throws InterruptedException {
        AppDriver.tap(AppDriver.withTouchListener(article, "ShareTouchListener"));
        View popup = AppDriver.nav(activity).getSharePopup().getContentView();
        assertTrue(AppDriver.texts(popup).containsAll(List.of("分享到", "新浪微博", "腾讯微博")));
        // Row 0 of the share popup list is the Sina weibo entry.
        AppDriver.tapRow(AppDriver.first(popup, ListView.class), 0);
        assertTrue(AppDriver.runUntil(() -> AppDriver.topPage(activity) instanceof PostComposer, 10000));
        return AppDriver.topPage(activity);
    }

    @Test
    public void articleIsSharedToSinaWeiboAfterAuthorizing() throws Exception {
        Activity activity = AppDriver.launch().get();
        View composer = composeToSina(activity, openArticle(activity));
        assertTrue(AppDriver.texts(composer).contains("分享新浪微博"));
        // The composer must prefill CachePaths.getShareText applied to the title followed directly
        // by the share URL for id 1002.
        assertTrue(AppDriver.texts(composer).contains(CachePaths.getShareText("嘉陵江滨江路改造完工"
                + "http://content.example/ShareAction!share.action?id=1002")));
        // The test waits until a "sina_weibo" share account is stored, so publishing happens only
        // once authorizing has finished.
        assertTrue(AppDriver.runUntil(() -> ShareDatabase.getShare(activity, "sina_weibo") != null, 10000));

        AppDriver.tap(AppDriver.withTouchListener(composer, "PublishButtonTouchListener"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "分享成功"), 10000));
        // After a successful share, the composer closes and the article is back on top.
        assertTrue(AppDriver.topPage(activity) instanceof NewsDetailView);
    }

    @Test
    public void sharingTheSameTextTwiceIsRefusedAsDuplicate() throws Exception {
        Activity activity = AppDriver.launch().get();
        View article = openArticle(activity);
        AppDriver.tap(AppDriver.withTouchListener(composeToSina(activity, article), "PublishButtonTouchListener"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "分享成功"), 10000));
        // The first success message must disappear before the same article is shared again, so the
        // second publish is checked on its own.
        assertTrue(AppDriver.runUntil(() -> !AppDriver.shows(activity, "分享成功"), 10000));

        AppDriver.tap(AppDriver.withTouchListener(composeToSina(activity, article), "PublishButtonTouchListener"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.shows(activity, "请不要重复分享相同内容"), 10000));
    }

    /** Binds the account of the row (0 Sina, 1 Tencent), checks the row and the stored account, then unbinds it. */
    static void bindAndUnbind(int row, String platform, String userName) throws Exception {
        Activity activity = AppDriver.launch().get();
        AppDriver.raise(activity, PageEventType.PF_MORE_SHAREACCOUNT, null);
        View page = AppDriver.topPage(activity);
        assertTrue(page instanceof ShareAccountView);
        // The row is picked by its child index, so it matches the Sina and Tencent order only
        // while both rows are shown.
        ViewGroup rowView = (ViewGroup) AppDriver.first(page, ListView.class).getChildAt(row);
        assertFalse(AppDriver.texts(rowView).contains(userName));
        AppDriver.tap(AppDriver.withTouchListener(rowView, "BindButtonTouchListener"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(page).contains(userName), 10000));
        assertEquals(userName, ShareDatabase.getShare(activity, platform).getUserName());

        // The row is looked up again after binding because the list may have rebuilt its child
        // views, and the button now reads "注销".
        ViewGroup boundRow = (ViewGroup) AppDriver.first(page, ListView.class).getChildAt(row);
        assertTrue(AppDriver.texts(boundRow).contains("注销"));
        AppDriver.tap(AppDriver.withTouchListener(boundRow, "BindButtonTouchListener"));
        // Unbinding takes effect without waiting: the row returns to "绑定" without the user name,
        // and the stored account for the platform is removed.
        assertTrue(AppDriver.texts(boundRow).contains("绑定"));
        assertFalse(AppDriver.texts(boundRow).contains(userName));
        assertNull(ShareDatabase.getShare(activity, platform));
    }

    @Test
    public void sinaAccountIsBoundAndUnbound() throws Exception {
        bindAndUnbind(0, "sina_weibo", "新浪微博用户");
    }

    @Test
    public void tencentAccountIsBoundAndUnbound() throws Exception {
        bindAndUnbind(1, "tencent_weibo", "腾讯微博用户");
    }
}
