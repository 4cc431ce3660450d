/*
 * Holds the app's session and content state as a singleton and fetches content from a SOAP
 * service, keeping raw responses in cache files. Most network loaders build a SoapObject with an
 * operation name and the activeId, send it through callSoap, save the raw text to a CachePaths
 * location and parse it with ApiResponseParser into one of four HashMaps keyed by channel id or a
 * fixed string key. The refresh and staleness methods choose between network and cache by file
 * age, and buildChannelLists turns the parsed channel list into the focus and normal lists.
 * setContext must run before anything that touches the context, and loadActiveId or activate must
 * set activeId before the requests that send it.
 */
package com.elbevia.icity.phone.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.data.access.ServerApi;
import com.elbevia.icity.phone.data.bean.ArticleInfo;
import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.data.bean.response.DetailResponse;
import com.elbevia.icity.phone.data.bean.response.ListResponse;
import com.elbevia.icity.phone.data.bean.response.MessageResponse;
import com.elbevia.icity.phone.a.b.model.CommentListResult;
import com.elbevia.icity.phone.a.b.model.ImageListResult;
import com.elbevia.icity.phone.a.b.model.ItemListResult;
import com.elbevia.icity.phone.a.b.model.ObjectResult;
import com.elbevia.icity.phone.a.b.model.TextResult;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.a.b.result.ContentResponse;
import com.elbevia.icity.phone.nanchong.AppMainAcivity;
import com.elbevia.icity.phone.parser.ApiResponseParser;
import com.elbevia.icity.phone.push.PushListener;
import com.elbevia.icity.phone.util.AppConfig;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.lovenc.phone.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ContentManager {
    /**
     * Set only through setContext; checkVersion casts it to AppPhoneActivity, so it must hold that
     * activity whenever checkVersion is called.
     */
    Context context;
    /**
     * Receives DataChange.UserDataChanage from loadCurrentUser once a saved profile has been
     * restored.
     */
    private AppTheme notifier = new AppTheme();
    private MessageCenter messageCenter = new MessageCenter();
    private UserInfo userInfo;
    private ArticleInfo resultCallback;
    private CategoryItem channelInfo;
    /**
     * Raw list that holds whatever addPushListener adds; notifyPushListeners casts its elements to
     * PushListener.
     */
    private ArrayList pushListeners = new ArrayList();
    /**
     * Holds values under fixed string keys: the parsed channel list, the focus and normal channel
     * lists built from it, the news push messages and the search results.
     */
    private HashMap contentMap = new HashMap();
    /**
     * Keyed by channel id; each value is the parsed result of that channel's get_focus response.
     */
    private HashMap focusMap = new HashMap();
    /**
     * Keyed by parent channel id; each value is the sub-category list from get_categories or its
     * cache file.
     */
    private HashMap categoryMap = new HashMap();
    /**
     * Keyed by channel id for document lists, plus the fixed keys for the hot list and for later
     * search pages.
     */
    private HashMap listMap = new HashMap();
    /**
     * Empty until loadActiveId or activate fills it; sent as active_key in each SOAP request and
     * as the last argument to each ServerApi call.
     */
    String activeId = "";
    /**
     * Part of the focus and document-list cache paths, so each area keeps its own cache files;
     * stays null until setAreaCode is called.
     */
    private String areaCode;
    private String cityName;
    static ContentManager instance;

    // / <summary>
    // / Returns the singleton instance.
    // / </summary>
    public static ContentManager getInstance() {
        // Created lazily with no synchronization; after reset the next call builds a fresh manager
        // with empty maps and no context, so setContext has to be called again.
        if (instance == null) {
            instance = new ContentManager();
        }
        return instance;
    }

    // / <summary>
    // / Resets the singleton instance.
    // / </summary>
    public static void reset() {
        instance = null;
    }

    /**
     * Returns -1 when parsing fails for any reason, including null, so "abc" and the valid text
     * "-1" give the same result, while "2.5" gives 2.5f.
     */
    public static float parseFloatSafe(String param) {
        float ret = -1;

        try {
            ret = Float.parseFloat(param);
        } catch (Exception e) {

        }

        return ret;
    }

    /**
     * Reads the installed package's versionName; an empty string comes back if the package lookup
     * throws.
     */
    public static String getVersionName(Context context) {
        String ret = "";
        PackageManager pm = context.getPackageManager();
        try {
            ret = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reads the installed versionCode, or -1 if the package lookup throws; checkVersionUpgrade
     * compares against this number.
     */
    public static int getVersionCode(Context context) {
        int ret = -1;
        PackageManager pm = context.getPackageManager();
        try {
            ret = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Wraps the request in a SOAP 1.1 envelope and posts it with a 10-second timeout and no
     * SOAPAction. The response's string form is what callers parse as JSON or write to cache; any
     * exception yields null, which every caller here treats as failure.
     */
    public String callSoap(SoapObject request) {
        String ret = null;
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.bodyOut = request;
        soapEnvelope.dotNet = false;
        soapEnvelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(
                "http://content-server.example/services/cmsservices?wsdl", 10000);
        transport.debug = true; // 使用调试功能
        try {
            // Blocks the calling thread until the service replies or the timeout passes.
            transport.call(null, soapEnvelope);
            ret = soapEnvelope.getResponse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public AppTheme getNotifier() {
        return this.notifier;
    }

    public MessageCenter getMessageCenter() {
        return this.messageCenter;
    }

    /**
     * Shows the progress message only in non-silent mode, then hands the actual check, with the
     * same silent flag and activity, to UpdateCheckTask.
     */
    public void checkVersion(boolean silent) {
        AppPhoneActivity activity = (AppPhoneActivity) this.context;
        if (!silent) {
            activity.showMessage("\u83b7\u53d6\u7248\u672c\u4fe1\u606f...", true);
        }
        new UpdateCheckTask(this, silent, activity).execute(new Void[0]);
    }

    /**
     * Looks for a launcher favorites row whose title equals the app name. The provider authority
     * depends on the platform level: before Froyo the old launcher's, otherwise the launcher2 one.
     */
    public boolean hasShortcut() {
        boolean isInstallShortcut = false;
        final String AUTHORITY = "content://%s/favorites?notify=true";
        String title = context.getString(R.string.app_name);
        final ContentResolver cr = context.getContentResolver();
        // 取得系统API中的内容URI
        String CONTENT_URI = String
                .format(AUTHORITY,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? "com.android.launcher.settings"
                                : "com.android.launcher2.settings");
        final Uri CONTENT_URI_URI = Uri.parse(CONTENT_URI);

        // 查询的字段
        String[] projection = new String[] { "title", "iconResource" };
        // 查询条件
        String selection = "title=?";
        // 查询参数
        String[] selectionArgs = new String[] { title };
        Cursor c = cr
                .query(CONTENT_URI_URI, projection, selection, selectionArgs,
                        null);
        // A null cursor, such as when the launcher provider is absent or not readable, counts as
        // no shortcut.
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }

        return isInstallShortcut;
    }

    /**
     * Broadcasts the launcher's install-shortcut action with the app name and icon; "duplicate"
     * false asks the launcher not to add a second copy, and the embedded MAIN/LAUNCHER intent
     * opens AppMainAcivity.
     */
    public void addShortcut() {
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        String title = context.getString(R.string.app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                R.drawable.icon_a);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent = new Intent(context, AppMainAcivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        context.sendBroadcast(shortcut);
    }

    /**
     * This and the following account, comment and product methods only forward their arguments to
     * ServerApi with activeId appended, so an empty activeId reaches the server unchanged.
     */
    public UserResult register(String userName, String password, String nick,
            String head, String sex, String birthdayYear, String birthdayMonth,
            String birthdayDay, String introduction) {
        return ServerApi.register(userName, password, nick, head, sex,
                birthdayYear, birthdayMonth, birthdayDay, introduction, activeId);
    }

    public TextResult createListRequest(String section, String start,
            String offset) {
        return ServerApi.buyProduct(section,
                start, offset, activeId);
    }

    public ImageListResult getAccountInfo(String userName, String password) {
        return ServerApi.getAccountInfo(userName,
                password, activeId);
    }

    public ItemListResult getOrderList(String userName, String password,
            String status, String pageIndex) {
        return ServerApi.getOrderList(userName, password,
                status, pageIndex, activeId);
    }

    public UserResult updateBasicInfo(String userName, String password,
            String nick, String head, String sex, String birthdayYear,
            String birthdayMonth, String birthdayDay, String introduction) {
        return ServerApi.updateBasicInfo(userName, password,
                nick, head, sex, birthdayYear, birthdayMonth, birthdayDay, introduction, activeId);
    }
    
    public ObjectResult updateTaskStatus(String userName, String password,
            String taskId) {
        return ServerApi.updateTaskStatus(userName,
                password, taskId, activeId);
    }
    
    public ListResponse getCommentList(String docId, String pageIndex) {
        return ServerApi.getCommentList(docId, pageIndex, activeId);
    }
    
    public MessageResponse getCommentCount(String docId) {
        return ServerApi.getCommentCount(docId, activeId);
    }
    
    public UserResult login(String userName, String password) {
        return ServerApi.login(userName, password, activeId);
    }

    public ContentResponse getProductDetail(String productId, String userName) {
        return ServerApi.getProductDetail(productId, userName, activeId);
    }

    public DetailResponse postComment(String userName, String password, String docId,
            String comment) {
        return ServerApi.postComment(userName, password, docId,
                comment, activeId);
    }

    /**
     * Fully qualified because the imported ListResponse is a different type from this package's
     * result class.
     */
    public com.elbevia.icity.phone.a.b.result.ListResponse getProductList(String pageIndex) {
        return ServerApi.getProductList(pageIndex, activeId);
    }

    public CommentListResult getTaskList(String userName,
            String password) {
        return ServerApi.getTaskList(userName,
                password, activeId);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public CategoryItem getChannelInfo() {
        return this.channelInfo;
    }

    public void setResultCallback(ArticleInfo result) {
        this.resultCallback = result;
    }

    public void setChannelInfo(CategoryItem inputValue) {
        this.channelInfo = inputValue;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void addPushListener(PushListener listener) {
        this.pushListeners.add(listener);
    }

    public void removePushListener(PushListener listener) {
        this.pushListeners.remove(listener);
    }

    /**
     * Calls onNewsPush on each listener in registration order; a listener must not add or remove
     * listeners from inside the callback, because the for-each iterator would then throw
     * ConcurrentModificationException.
     */
    public void notifyPushListeners() {
        for (PushListener listener : (ArrayList<PushListener>) pushListeners) {
            listener.onNewsPush();
        }
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String city) {
        this.cityName = city;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String aCode) {
        this.areaCode = aCode;
    }

    /**
     * These getters return the live maps, so any change a caller makes is seen by every other user
     * of the manager.
     */
    public HashMap getContentMap() {
        return this.contentMap;
    }

    public HashMap getFocusMap() {
        return this.focusMap;
    }

    public HashMap getCategoryMap() {
        return this.categoryMap;
    }

    public HashMap getListMap() {
        return this.listMap;
    }

    /**
     * Both lists are null until buildChannelLists has stored them.
     */
    public List getFocusChannels() {
        return (List) contentMap.get("map.key.channel.focus");
    }

    public List getNormalChannels() {
        return (List) contentMap.get("map.key.channel.normal");
    }

    /**
     * Restores the last logged-in user from AppConfig and CachePaths. Without a saved name
     * userInfo is left untouched; with a name but no stored profile it becomes null and no change
     * is announced.
     */
    public void loadCurrentUser() {
        AppConfig appConfig = AppConfig.getInstance(context);

        String logonUserName = appConfig.getValue("current.user.name");
        if (logonUserName != null) {
            this.userInfo = CachePaths.loadUserProfile(context, logonUserName);
            if (this.userInfo != null) {
                // The stored hashPassword is attached to the loaded profile before listeners are
                // notified, so they see it complete.
                this.userInfo.hashPassword = CachePaths.loadEncryptedPref(
                        context, logonUserName);

                this.getNotifier().notifyDataChanged(
                        DataChange.UserDataChanage);
            }
        }
    }

    /**
     * Returns true when the installed versionCode is newer than the one last recorded, or when
     * none is recorded, and then records the current code. For example stored "12" and installed
     * 13 gives true and writes "13"; stored "13" gives false and writes nothing; unparseable text
     * gives -1, which is below any non-negative code, so true.
     */
    public boolean checkVersionUpgrade() {
        boolean ret = false;

        AppConfig appConfig = AppConfig.getInstance(context);
        String latestVersion = appConfig
                .getValue("current.build.version");

        int currentVersion = getVersionCode(context);

        if (latestVersion == null || latestVersion.equals("")) {
            ret = true;
        } else {
            float latestVersionFloat = ContentManager
                    .parseFloatSafe(latestVersion);
            if (latestVersionFloat < currentVersion) {
                ret = true;
            }
        }

        if (ret) {
            appConfig.putValue("current.build.version",
                    String.valueOf(currentVersion), true);
        }

        return ret;
    }

    /**
     * Restores the saved activation key. A null, empty or whitespace-only value leaves activeId
     * unchanged and returns false.
     */
    public boolean loadActiveId() {
        boolean ret = false;

        AppConfig appConfig = AppConfig.getInstance(context);

        // This local shadows the field, which is why the assignment below goes through
        // this.activeId.
        String activeId = appConfig.getValue("active.id");
        if (activeId != null && !activeId.trim().equals("")) {
            this.activeId = activeId;
            ret = true;
        }

        return ret;
    }

    /**
     * Registers the device with the service through active_terminal and stores the returned key
     * both in AppConfig and in activeId. It returns false when callSoap gives null or the reply is
     * not JSON with an "active" string, since getString throws JSONException for a missing key.
     */
    public boolean activate() {
        Display display = ((WindowManager) (context
                .getSystemService("window"))).getDefaultDisplay();

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        AppConfig appConfig = AppConfig.getInstance(context);
        String deviceId = appConfig.getValue("device.id");
        // The device id is generated once and persisted, so later activations report the same
        // device code.
        if (deviceId == null) {
            deviceId = CommonUtils.getDeviceId2(context);
            appConfig.putValue("device.id", deviceId, true);
        }

        /* 避免横竖屏分歧 */
        int shortSide;
        int longSide;
        // The smaller side is always sent as width and the larger as height, so an 800x480
        // landscape screen and a 480x800 portrait screen both report width 480 and height 800.
        if (display.getWidth() > display.getHeight()) {
            shortSide = display.getHeight();
            longSide = display.getWidth();
        } else {
            shortSide = display.getWidth();
            longSide = display.getHeight();
        }

        String strSDKVersion = android.os.Build.VERSION.SDK;

        String strVersion = getVersionName(context);

        // The default is kept only when the package lookup throws; otherwise the "qudao" meta-data
        // value replaces it and is sent as spread_code.
        String qudaoId = "1000";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            qudaoId = appInfo.metaData.getString("qudao");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The namespace, operation name and property names below must match the service's
        // declaration exactly, because the envelope is built from these strings alone.
        SoapObject request = new SoapObject(" http://namespace.example", "active_terminal");
        request.addProperty("device_code", deviceId);
        request.addProperty("height", String.valueOf(longSide));
        request.addProperty("width", String.valueOf(shortSide));
        request.addProperty("os_type", "android");
        request.addProperty("os_version", strSDKVersion);
        request.addProperty("soft_type", "androidphone");
        request.addProperty("soft_version", strVersion);
        request.addProperty("spread_code", qudaoId);

        String strResponse = callSoap(request);
        if (strResponse != null) {
            try {
                JSONObject response = new JSONObject(strResponse);
                if (response != null) {
                    String tempActiveId = response.getString("active");
                    AppConfig lsAppConfig = AppConfig.getInstance(context);
                    lsAppConfig.putValue("active.id", tempActiveId,
                            true);

                    this.activeId = tempActiveId;

                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Downloads a document's HTML through get_doc_html into a cache file whose path includes the
     * version. Parent directories are created on first use, and the document's earlier cached
     * files are cleared before the new text is written; any Throwable on the way returns false.
     */
    public boolean downloadDoc(String docId, String version) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "get_doc_html");
        request.addProperty("id", docId);
        request.addProperty("soft_type", "androidphone");
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                String localPath = CachePaths.getNewsHtmlPath(context, docId,
                        version);
                File localFile = new File(localPath);
                if (!localFile.getParentFile().exists()) {
                    localFile.getParentFile().mkdirs();
                }

                CachePaths.clearNewsDocs(context, docId);
                FileUtils.writeString(localPath, response, false);

                ret = true;
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * Rebuilds the push message list from the file that loadMessages writes on a refreshing
     * first-page load. A missing file, an unreadable file or a parse exception each return false
     * and leave the map entry unchanged.
     */
    public boolean loadNewsPushCache() {
        boolean ret = false;

        String localPath = CachePaths.getPushFilePath(context);
        File localFile = new File(localPath);
        if (localFile.exists()) {
            StringBuffer strDocList = FileUtils.readFileText(localFile);
            if (strDocList != null) {
                try {
                    ArrayList userList = ApiResponseParser.parseDailyMessages(strDocList
                            .toString());
                    contentMap.put("map.key.news.push", userList);
                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Loads one page of message-center data. Only a refreshing request with startIndex "0"
     * replaces the list and rewrites the cache file; other requests trim the current list at
     * startIndex and append the new page. For example, with 30 items held and startIndex "20",
     * items 20 to 29 are dropped and the new page follows item 19.
     */
    public boolean loadMessages(String startIndex, String offset,
            boolean refresh) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example",
                "get_messagecenter_data");
        request.addProperty("start_index", startIndex);
        request.addProperty("offset", offset);
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                List userList = ApiResponseParser.parseDailyMessages(response);
                if (userList == null) {
                    ret = false;
                } else {
                    // With startIndex "0" but refresh false the merge branch trims every item, so
                    // the in-memory list is replaced while the cache file is left as it was.
                    if (startIndex.equals("0") && refresh) {
                        String localPath = CachePaths.getPushFilePath(context);
                        FileUtils.writeString(localPath, response, false);

                        contentMap.put("map.key.news.push", userList);
                    } else {
                        List datas = (List) contentMap
                                .get("map.key.news.push");
                        if (datas != null) {
                            // A copy: the shown list changes only when the task's result is applied on the UI thread.
                            datas = new ArrayList(datas);
                            // Non-numeric startIndex throws NumberFormatException here, which the
                            // outer Throwable catch turns into a false result.
                            int nStartInx = Integer.valueOf(startIndex);
                            if (datas.size() > nStartInx) {
                                for (int i = datas.size() - 1; i >= nStartInx; i--) {
                                    datas.remove(i);
                                }
                            }
                            datas.addAll(userList);
                        } else {
                            datas = userList;
                        }

                        contentMap.put("map.key.news.push", datas);
                    }

                    ret = true;
                }
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * Fetches the hot message list in one request; when parsing gives null the method returns
     * false before the cache file is written, so the previous file survives.
     */
    public boolean loadHotMessages() {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "get_hot_message");
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                List userList = ApiResponseParser.parseNewsItems(response);
                if (userList == null) {
                    ret = false;
                } else {
                    String localPath = CachePaths.getHotListPath(context);
                    FileUtils.writeString(localPath, response, false);

                    listMap.put("map.key.hotlist", userList);

                    ret = true;
                }
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * Same flow as downloadDoc but uses the get_doc operation and the shop cache paths.
     */
    public boolean downloadDetail(String docId, String version) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "get_doc");
        request.addProperty("id", docId);
        request.addProperty("soft_type", "androidphone");
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                String localPath = CachePaths.getShopFilePath(context, docId,
                        version);
                File localFile = new File(localPath);
                if (!localFile.getParentFile().exists()) {
                    localFile.getParentFile().mkdirs();
                }

                CachePaths.clearShopDocs(context, docId);
                FileUtils.writeString(localPath, response, false);

                ret = true;
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * Posts text and images as a multipart form and returns true only for an HTTP 200. Null or
     * empty link or content text returns false without sending anything.
     */
    public boolean postExpose(String linkmethod, String content,
            List imagePaths) {
        boolean ret = false;

        if (linkmethod == null || content == null || linkmethod.length() < 1
                || content.length() < 1) {
            return ret;
        }

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpRequest = new HttpPost(
                "http://content-server.example/ExposeAction!ajaxUpload.action");
        MultipartEntity entity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);

        try {
            entity.addPart("expose.linkmethod", new StringBody(linkmethod,
                    Charset.forName("UTF-8")));
            entity.addPart("expose.content",
                    new StringBody(content, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (imagePaths != null) {
            // Paths that do not exist are skipped silently; every existing file is added under the
            // same "images" part name, with no limit on count.
            for (int i = 0; i < imagePaths.size(); i++) {
                String currentPath = (String) imagePaths.get(i);
                File currentFile = new File(currentPath);
                if (currentFile.exists()) {
                    entity.addPart("images", new FileBody(currentFile));
                }
            }
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            entity.writeTo(byteArrayOutputStream);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        byteArrayOutputStream.toString();

        // 发送POST请求
        httpRequest.setEntity(entity);
        HttpResponse response = null;
        try {
            // Protocol and I/O errors leave response null, which gives false below.
            response = httpClient.execute(httpRequest);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null
                && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            ret = true;
        }

        return ret;
    }

    // / <summary>
    // / 下载所有的频道
    // / </summary>
    public boolean loadChannels(String serviceId) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "get_channels");
        request.addProperty("id", "0");
        request.addProperty("soft_type", "androidphone");
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                String localPath = CachePaths.getChannelFilePath(context, "0");
                FileUtils.writeString(localPath, response, false);

                List channelInfos = ApiResponseParser.parseServiceItems(response);
                contentMap.put("map.key.channel", channelInfos);

                ret = true;
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    // / <summary>
    // / 从缓存装载所有的频道
    // / </summary>
    public boolean loadChannelsFromCache(String serviceId) {
        boolean ret = false;

        String localPath = CachePaths.getChannelFilePath(context, "0");
        File localFile = new File(localPath);
        if (localFile.exists()) {
            StringBuffer strDocList = FileUtils.readFileText(localFile);
            if (strDocList != null) {
                try {
                    List channelInfos = ApiResponseParser.parseServiceItems(strDocList.toString());
                    contentMap.put("map.key.channel", channelInfos);

                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    // / <summary>
    // / 如果频道需要更新，则更新之。
    // / </summary>
    public boolean refreshChannels(String serviceId) {
        boolean ret = false;

        String localPath = CachePaths.getChannelFilePath(context, "0");
        File localFile = new File(localPath);
        if (!localFile.exists()) {
            ret = loadChannels(serviceId);
        } else {
            if (isFileStale(localFile)) {
                if (!loadChannels(serviceId)) {
                    ret = loadChannelsFromCache(serviceId);
                } else {
                    ret = true;
                }
            } else {
                ret = loadChannelsFromCache(serviceId);
            }
        }

        return ret;
    }

    // / <summary>
    // / 下载子分类。
    // / </summary>
    public boolean loadCategories(String channelId) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "get_categories");
        request.addProperty("parent_id", channelId);
        request.addProperty("soft_type", "androidphone");
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                String localPath = CachePaths.getCategoryFilePath(context,
                        channelId);
                FileUtils.writeString(localPath, response, false);

                List categoryInfos = ApiResponseParser.parseDocCategories(response);
                this.categoryMap.put(channelId, categoryInfos);

                ret = true;
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    // / <summary>
    // / 从缓存里读取子分类
    // / </summary>
    public boolean loadCategoriesFromCache(String channelId) {
        boolean ret = false;

        String localPath = CachePaths.getCategoryFilePath(context, channelId);
        File localFile = new File(localPath);
        if (localFile.exists()) {
            StringBuffer strDocList = FileUtils.readFileText(localFile);
            if (strDocList != null) {
                try {
                    List categoryInfos = ApiResponseParser.parseDocCategories(strDocList.toString());
                    this.categoryMap.put(channelId, categoryInfos);

                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    // / <summary>
    // / 如果缓存的子分类需要更新，则更新之，否则从缓存读取。
    // / </summary>
    public boolean refreshCategories(String channelId) {
        boolean ret = false;

        String localPath = CachePaths.getCategoryFilePath(context, channelId);
        File localFile = new File(localPath);
        if (!localFile.exists()) {
            ret = loadCategories(channelId);
        } else {
            if (isFileStale(localFile)) {
                if (!loadCategories(channelId)) {
                    ret = loadCategoriesFromCache(channelId);
                } else {
                    ret = true;
                }
            } else {
                ret = loadCategoriesFromCache(channelId);
            }
        }

        return ret;
    }

    /**
     * Fetches a channel's focus items; the cache path combines areaCode and channelId, so focus
     * data from different areas does not overwrite each other.
     */
    public boolean loadFocus(String channelId) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "get_focus");
        request.addProperty("parent_id", channelId);
        request.addProperty("soft_type", "androidphone");
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                String localPath = CachePaths.getFocusFilePath(context,
                        areaCode, channelId);
                FileUtils.writeString(localPath, response, false);

                List categoryInfos = ApiResponseParser.parseDocItems(response);
                this.focusMap.put(channelId, categoryInfos);

                ret = true;
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * Reads back the file loadFocus writes for the current areaCode; changing areaCode points this
     * at a different file.
     */
    public boolean loadFocusFromCache(String channelId) {
        boolean ret = false;

        String localPath = CachePaths.getFocusFilePath(context, areaCode,
                channelId);
        File localFile = new File(localPath);
        if (localFile.exists()) {
            StringBuffer strDocList = FileUtils.readFileText(localFile);
            if (strDocList != null) {
                try {
                    List categoryInfos = ApiResponseParser.parseDocItems(strDocList
                            .toString());
                    this.focusMap.put(channelId, categoryInfos);

                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Stale when the focus file is missing or older than 900000 ms, which is 15 minutes: a file
     * written at 10:00 is fresh at 10:14 and stale at 10:16.
     */
    public boolean isFocusStale(String channelId) {
        String localPath = CachePaths.getFocusFilePath(context, areaCode,
                channelId);
        File localFile = new File(localPath);
        if (!localFile.exists()) {
            return true;
        }

        if (isFileExpired(localFile, 900000L)) {
            return true;
        }

        return false;
    }

    /**
     * Compares calendar days as formatted strings in the device's time zone, not elapsed time, so
     * a file written at 23:59 is stale one minute later. A nonexistent file reports lastModified
     * 0, which formats as a 1970 date and so counts as stale.
     */
    public boolean isFileStale(File file) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        Date curDate = new Date();
        String curDateString = formatter.format(curDate);
        String fileDodString = formatter.format(file.lastModified());

        return !fileDodString.equals(curDateString);
    }

    /**
     * True when lastModified plus timePer lies strictly before now; a file exactly at the limit
     * still counts as fresh.
     */
    public boolean isFileExpired(File file, long timePer) {
        Date expireDate = new Date(file.lastModified() + timePer);
        Date today = new Date();

        return expireDate.before(today);
    }

    /**
     * Same 15-minute rule as isFocusStale, applied to the document list file for this area and
     * channel.
     */
    public boolean isArticleStale(String channelId) {
        String localPath = CachePaths.getDocListPath(context, areaCode,
                channelId);
        File localFile = new File(localPath);
        if (!localFile.exists()) {
            return true;
        }

        if (isFileExpired(localFile, 900000L)) {
            return true;
        }

        return false;
    }

    /**
     * Restores a channel's document list from its cache file, which holds only the first page
     * loadDocList saved.
     */
    public boolean loadListFromCache(String channelId) {
        boolean ret = false;

        String localPath = CachePaths.getDocListPath(context, areaCode,
                channelId);
        File localFile = new File(localPath);
        if (localFile.exists()) {
            StringBuffer strDocList = FileUtils.readFileText(localFile);
            if (strDocList != null) {
                try {
                    List userList = ApiResponseParser.parseNewsItems(strDocList
                            .toString());
                    listMap.put(channelId, userList);
                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Fetches a page of a channel's documents; the endIndex argument is sent as the page size
     * "offset". Only startIndex "0" rewrites the cache file and replaces the list; later pages are
     * trimmed and merged the same way as in loadMessages, so the file never holds more than the
     * first page.
     */
    public boolean loadDocList(String channelId, String startIndex,
            String endIndex) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "get_doclist");
        request.addProperty("parent_id", channelId);
        request.addProperty("start_index", startIndex);
        request.addProperty("offset", endIndex);
        request.addProperty("soft_type", "androidphone");
        request.addProperty("active_key", activeId);
        try {
            String response = callSoap(request);
            if (response != null) {
                List userList = ApiResponseParser.parseNewsItems(response);
                if (userList == null) {
                    ret = false;
                } else {
                    if (startIndex.equals("0")) {
                        String localPath = CachePaths.getDocListPath(context,
                                areaCode, channelId);
                        FileUtils.writeString(localPath, response, false);

                        listMap.put(channelId, userList);
                    } else {
                        List datas = (List) listMap.get(channelId);
                        if (datas != null) {
                            // A copy: the shown list changes only when the task's result is applied on the UI thread.
                            datas = new ArrayList(datas);
                            int nStartInx = Integer.valueOf(startIndex);
                            if (datas.size() > nStartInx) {
                                for (int i = datas.size() - 1; i >= nStartInx; i--) {
                                    datas.remove(i);
                                }
                            }
                            datas.addAll(userList);
                        } else {
                            datas = userList;
                        }

                        listMap.put(channelId, datas);
                    }

                    ret = true;
                }
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * Requests the first 20 matches, which replaces any earlier search results.
     */
    public boolean loadFirstPage(String channelId, String keywords) {
        return searchDocs(channelId, keywords, "0", "20");
    }

    /**
     * Search results are never written to disk. A first page lives only in contentMap, while later
     * pages are stored in both maps; a null parse result returns false without touching either
     * map.
     */
    public boolean searchDocs(String channelId, String keywords,
            String startIndex, String endIndex) {
        boolean ret = false;

        SoapObject request = new SoapObject(" http://namespace.example", "search_doc");
        request.addProperty("parent_id", channelId);
        request.addProperty("start_index", startIndex);
        request.addProperty("offset", endIndex);
        request.addProperty("soft_type", "androidphone");
        request.addProperty("active_key", activeId);
        request.addProperty("keyword", keywords);
        try {
            String response = callSoap(request);
            if (response != null) {
                List userList = ApiResponseParser.parseNewsItems(response);
                if (userList == null) {
                    ret = false;
                } else {
                    if (startIndex.equals("0")) {
                        contentMap.remove("map.key.search");
                        contentMap.put("map.key.search", userList);
                    } else {
                        // Later pages are merged into a copy of the first page's list and stored in both maps
                        List datas = (List) contentMap.get("map.key.search");
                        if (datas != null) {
                            // A copy: the shown list changes only when the task's result is applied on the UI thread.
                            datas = new ArrayList(datas);
                            int nStartInx = Integer.valueOf(startIndex);
                            if (datas.size() > nStartInx) {
                                for (int i = datas.size() - 1; i >= nStartInx; i--) {
                                    datas.remove(i);
                                }
                            }
                            datas.addAll(userList);
                        } else {
                            datas = userList;
                        }

                        contentMap.put("map.key.search", datas);
                        listMap.put("map.key.search", datas);
                    }

                    ret = true;
                }
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    // Splits the visible channels into focus and normal lists, following the saved channel order
    public void buildChannelLists() {
        // Reads through getInstance() rather than this, which is the same object when this manager
        // is the singleton.
        List channels = (List) getInstance().getContentMap().get("map.key.channel");
        List savedChannels = CachePaths.loadChannelList(context);
        ArrayList focusChannels = new ArrayList();
        ArrayList normalChannels = null;
        // With only saved channels or only server channels the available list is copied as is;
        // with neither, the list starts empty below.
        if (channels == null && savedChannels != null) {
            normalChannels = new ArrayList(savedChannels);
        } else if (channels != null && savedChannels == null) {
            normalChannels = new ArrayList(channels);
        } else if (channels != null && savedChannels != null) {
            // When both exist the saved order wins: each saved id picks the matching server item,
            // saved channels missing on the server are dropped, and unmatched server channels
            // follow if shown. For example saved [B, A] with server [A, B, C shown, D hidden]
            // gives [B, A, C].
            ArrayList remaining = new ArrayList(channels);
            normalChannels = new ArrayList();
            for (int i = 0; i < savedChannels.size(); i++) {
                CategoryItem saved = (CategoryItem) savedChannels.get(i);
                for (int j = 0; j < remaining.size(); j++) {
                    CategoryItem item = (CategoryItem) remaining.get(j);
                    if (saved.getId().equals(item.getId())) {
                        normalChannels.add(item);
                        remaining.remove(j);
                        break;
                    }
                }
            }
            for (int i = 0; i < remaining.size(); i++) {
                if (((CategoryItem) remaining.get(i)).getIsshow().equals("true")) {
                    normalChannels.add((CategoryItem) remaining.get(i));
                }
            }
        }
        if (normalChannels == null) {
            normalChannels = new ArrayList();
        }
        // Drops every channel whose isshow is not "true", including those copied straight from the
        // saved list.
        for (int i = normalChannels.size() - 1; i >= 0; i--) {
            if (!((CategoryItem) normalChannels.get(i)).getIsshow().equals("true")) {
                normalChannels.remove(i);
            }
        }
        // Group "4" channels move to the focus list; the loop runs backward, so [X, Y] in that
        // group arrive as [Y, X].
        for (int i = normalChannels.size() - 1; i >= 0; i--) {
            CategoryItem item = (CategoryItem) normalChannels.get(i);
            if (item.getGroupId().equals("4")) {
                focusChannels.add(item);
                normalChannels.remove(i);
            }
        }
        // Of what is left, only groups "1" and "2" stay in the normal list.
        for (int i = normalChannels.size() - 1; i >= 0; i--) {
            CategoryItem item = (CategoryItem) normalChannels.get(i);
            if (!item.getGroupId().equals("1") && !item.getGroupId().equals("2")) {
                normalChannels.remove(i);
            }
        }
        ArrayList pinnedChannels = new ArrayList();
        // Hot channels are collected from the end and then each is inserted at index 0, which
        // restores their original order at the front: [A, H1, B, H2] becomes [H1, H2, A, B].
        for (int i = normalChannels.size() - 1; i >= 0; i--) {
            CategoryItem item = (CategoryItem) normalChannels.get(i);
            if (item.getIshot().equals("true")) {
                pinnedChannels.add(item);
                normalChannels.remove(i);
            }
        }
        for (int i = 0; i < pinnedChannels.size(); i++) {
            normalChannels.add(0, (CategoryItem) pinnedChannels.get(i));
        }
        // The first remaining normal channel becomes the head of the focus list; if none remain,
        // the focus list holds only the group "4" channels.
        if (normalChannels != null && normalChannels.size() > 0) {
            focusChannels.add(0, (CategoryItem) normalChannels.get(0));
            normalChannels.remove(0);
        }
        contentMap.put("map.key.channel.focus", focusChannels);
        contentMap.put("map.key.channel.normal", normalChannels);
    }
}
