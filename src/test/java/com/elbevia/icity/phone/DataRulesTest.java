/*
 * Calls ContentManager, CachePaths, MessageCenter and WeatherService directly, with no screen,
 * against StandInServer, to pin the rules the background jobs rely on. These cover doc list paging
 * and caching, rewriting cached HTML to point at local images, channel order after a restart,
 * comment parsing, task status on refusal and weather caching. ContentManager is a singleton.
 * setUp clears it and AppConfig and gives the fresh manager the application context before every
 * test. tearDown resets it again and switches MessageCenter off, so no test carries state into the
 * next.
 */
package com.elbevia.icity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elbevia.icity.phone.a.b.model.ChannelEntry;
import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.MessageCenter;
import com.elbevia.icity.phone.core.weather.CacheTable;
import com.elbevia.icity.phone.core.weather.WeatherInfo;
import com.elbevia.icity.phone.core.weather.WeatherService;
import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.data.bean.response.Comment;
import com.elbevia.icity.phone.data.bean.response.ListResponse;
import com.elbevia.icity.phone.data.bean.response.MessageResponse;
import com.elbevia.icity.phone.server.StandInServer;
import com.elbevia.icity.phone.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The parsing and caching rules the jobs rest on, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class DataRulesTest {
    /**
     * Robolectric's application, used as the context for every call in a test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ContentManager cm;

    @Before
    public void setUp() throws Exception {
        // The server is started, then both singletons are cleared, and only then does the new
        // manager get its context.
        StandInServer.start();
        AppConfig.clearInstance();
        ContentManager.reset();
        cm = ContentManager.getInstance();
        cm.setContext(app);
    }

    @After
    public void tearDown() {
        // MessageCenter.enabled is a static flag that one test turns on; clearing it keeps the
        // message jobs off for later tests.
        MessageCenter.enabled = false;
        ContentManager.reset();
    }

    /**
     * Start 0 count 20, then start 20 count 10, merge into 23 entries, so the second page held 3.
     * Reading start 10 count 10 leaves 20 entries, so the list ends at start plus count.
     */
    @Test
    public void docListPagesMergeAndOnlyTheFirstIsCached() {
        assertTrue(cm.loadDocList("11", "0", "20"));
        assertTrue(cm.loadDocList("11", "20", "10"));
        assertEquals(23, ((List) cm.getListMap().get("11")).size());
        assertTrue(cm.loadDocList("11", "10", "10"));
        assertEquals(20, ((List) cm.getListMap().get("11")).size());

        // Clearing the in-memory map forces loadListFromCache to read the file, which holds 20
        // entries: only the first page was written.
        cm.getListMap().clear();
        assertTrue(cm.loadListFromCache("11"));
        assertEquals(20, ((List) cm.getListMap().get("11")).size());
    }

    @Test
    public void aCachedPagePointsAnImageThatIsNotSelfClosedAtItsCopyAndKeepsItsText() throws Exception {
        File html = new File(app.getFilesDir(), "1.1001.html");
        Files.write(html.toPath(), "<p><img src=\"d.jpg\" data=\"news/img/p1.jpg\"></p><p>正文</p><br/>".getBytes(StandardCharsets.UTF_8));
        // The img in the input is not self-closed. After localizing news/img/p1.jpg, its src is
        // images/p1.jpg and the tag ends in "/>", while the text and the other tags are untouched.
        // trim ignores whitespace around the rewritten file.
        CachePaths.localizeImages(html.getPath(), "news/img/p1.jpg");
        assertEquals("<p><img src=\"images/p1.jpg\" data=\"news/img/p1.jpg\"/></p><p>正文</p><br/>",
                new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8).trim());
    }

    @Test
    public void savedChannelOrderIsKeptAfterRestart() {
        assertTrue(cm.loadChannels("0"));
        // The server's channels sit under "map.key.channel". The saved list takes them in the
        // order 1, 30, 90, 20, 10, dropping any id the server lacks.
        List server = (List) cm.getContentMap().get("map.key.channel");
        List saved = new ArrayList();
        for (String id : new String[] {"1", "30", "90", "20", "10"}) {
            for (Object o : server) {
                if (((CategoryItem) o).getId().equals(id)) {
                    saved.add(o);
                }
            }
        }
        CachePaths.saveChannelList(app, saved);

        // A reset followed by a new instance acts as a restart: only the cached files carry over.
        ContentManager.reset();
        cm = ContentManager.getInstance();
        cm.setContext(app);
        assertTrue(cm.loadChannelsFromCache("0"));
        cm.buildChannelLists();
        // These are the lists the code builds from that saved order. Ids 400, 410, 60 and 70
        // appear though they were not saved, 90 appears in neither list, and 10 leads the normal
        // channels.
        assertEquals("[20, 400, 410]", ids(cm.getFocusChannels()));
        assertEquals("[10, 1, 30, 60, 70]", ids(cm.getNormalChannels()));
    }

    @Test
    public void commentCountAndListAreParsedAndAnUnknownDocIsRefused() {
        // Other tests may post to the doc in this JVM: the seed comment stays the oldest.
        MessageResponse count = cm.getCommentCount("1002");
        // Status id "0" is success; refusal uses "401", as below. The count's code field holds the
        // number of comments, which the first list page must match, with the seed comment last as
        // the oldest.
        assertEquals("0", count.status.id);
        ListResponse list = cm.getCommentList("1002", "1");
        assertEquals(count.code, String.valueOf(list.list.size()));
        assertEquals("每天晚上去跑步，环境好多了。", ((Comment) list.list.get(list.list.size() - 1)).content);

        MessageResponse refused = cm.getCommentCount("no-such-doc");
        // A refusal comes back as status "401", with its message carried in status.url.
        assertEquals("401", refused.status.id);
        assertEquals("文章不存在", refused.status.url);
    }

    @Test
    public void aTaskRefusedByTheServerLeavesTheStoredEntry() throws Exception {
        // nanoTime makes the address unique per run, so registering does not meet an account made
        // earlier in the same JVM.
        UserResult user = cm.register("rules" + System.nanoTime() + "@icity.example", "123456",
                "规则", "", "0", "", "", "", "");
        assertEquals("0", user.status.id);
        cm.setUserInfo(user.user);
        MessageCenter.enabled = true;
        MessageCenter store = cm.getMessageCenter();
        store.refresh();
        // Loading the tasks submits the daily-login task ("1"), which the server marks done.
        assertTrue(AppDriver.runUntil(() -> store.getItemsByKind().get("1") != null
                && "11".equals(((ChannelEntry) store.getItemsByKind().get("1")).status), 10000));

        // Submitted again, the server answers "302" (done today): the reader keeps what it holds.
        ChannelEntry held = (ChannelEntry) store.getItemsByKind().get("1");
        // The held entry is changed locally. assertSame then catches a replacement, and the "10"
        // status catches an update from the server's answer.
        held.status = "10";
        store.refreshItem("1");
        // 1500 ms lets the background refresh finish before the entry is checked.
        AppDriver.run(1500);
        assertSame(held, store.getItemsByKind().get("1"));
        assertEquals("10", held.status);
    }

    @Test
    public void weatherGivesThreeDaysFromTodayAndAFreshCacheIsNotFetchedAgain() throws Exception {
        // A one-element counter, so the listener lambda can bump it.
        int[] told = new int[1];
        WeatherService service = new WeatherService(app);
        service.addListener(() -> told[0]++);
        service.refreshWeather();
        assertTrue(AppDriver.runUntil(() -> told[0] == 1, 10000));

        List days = CacheTable.loadWeathers(app);
        assertEquals(3, days.size());
        // Expects three days: today in the default time zone first, then one day later per entry,
        // each with a temperature.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        for (Object o : days) {
            assertEquals(sdf.format(day.getTime()), ((WeatherInfo) o).getDate());
            assertNotNull(((WeatherInfo) o).getTemperature());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A second service sees the cache the first one wrote as fresh, so refreshWeather does not
        // fetch, its listener is not called and told stays 1.
        WeatherService again = new WeatherService(app);
        again.addListener(() -> told[0]++);
        again.refreshWeather();
        AppDriver.run(1500);
        assertEquals(1, told[0]);
    }

    /**
     * Channel ids in list order, formatted by List.toString as "[a, b]".
     */
    private static String ids(List channels) {
        List<String> out = new ArrayList<String>();
        for (Object o : channels) {
            out.add(((CategoryItem) o).getId());
        }
        return out.toString();
    }
}
