/*
 * Builds the phone app's root screen and acts as the router between its pages. onReady creates a
 * fixed-height page container wrapped in a PageSwitcher and places a SlideLayout main panel in it
 * as the first child. Every page created here gets this view as its callback, so their PageEvents
 * come back to onPageEvent. That method either builds and pushes a new page, pops the top page, or
 * changes user state. The class also implements ShareListener: share buttons open a popup menu,
 * and a passed authorization opens a post composer. onReady must run before any event arrives,
 * because it creates pageStack and mainPanel.
 */
package com.elbevia.icity.phone.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elbevia.icity.phone.detail.AboutPage;
import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.detail.CacheManagerView;
import com.elbevia.icity.phone.detail.ChannelOrderPage;
import com.elbevia.icity.phone.detail.CommentPanel;
import com.elbevia.icity.phone.detail.DetailPage;
import com.elbevia.icity.phone.detail.FavoritePage;
import com.elbevia.icity.phone.detail.FeedbackPage;
import com.elbevia.icity.phone.detail.MapPage;
import com.elbevia.icity.phone.detail.MessageView;
import com.elbevia.icity.phone.detail.NavigableWebPageView;
import com.elbevia.icity.phone.detail.NewsDetailView;
import com.elbevia.icity.phone.detail.ProductDetailView;
import com.elbevia.icity.phone.detail.SearchPanel;
import com.elbevia.icity.phone.detail.SettingsPage;
import com.elbevia.icity.phone.detail.ShareAccountView;
import com.elbevia.icity.phone.detail.SlideLayout;
import com.elbevia.icity.phone.detail.TipSubmitView;
import com.elbevia.icity.phone.detail.WeatherView;
import com.elbevia.icity.phone.detail.WebPageWithShareView;
import com.elbevia.icity.phone.account.LoginView;
import com.elbevia.icity.phone.account.OrderListPage;
import com.elbevia.icity.phone.account.PasswordChangedPage;
import com.elbevia.icity.phone.account.ProfileEditPage;
import com.elbevia.icity.phone.account.RegisterPage;
import com.elbevia.icity.phone.account.TaskListPage;
import com.elbevia.icity.phone.account.UserInfoView;
import com.elbevia.icity.phone.channel.PostComposer;
import com.elbevia.icity.phone.data.bean.ContactRecord;
import com.elbevia.icity.phone.data.bean.LabelRecord;
import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.data.bean.entity.UserProfile;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.data.access.AppLinkUtils;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.DataChange;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.core.weibo.ShareChannel;
import com.elbevia.icity.phone.core.weibo.ShareListener;
import com.elbevia.icity.phone.core.weibo.ShareStatus;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.ui.widget.ImageBrowser;
import com.lovenc.phone.R;

import java.util.List;

public class NavigationView extends BaseActivityLayout implements ShareListener, PageEventListener {

    /**
     * Root panel added as the container's first child. Because it sits at index 0 and is never
     * popped, a child count above 1 means at least one page is open over it.
     */
    private SlideLayout mainPanel;
    /**
     * Package-private so helper classes in this package can reach it. It is null until onReady
     * runs.
     */
    PageSwitcher pageStack;
    /**
     * In the shown code this is only ever set to null, when the intro page leaves.
     */
    private IntroView pendingPage;
    /**
     * The constructor casts the Context to this type, so a Context of any other class throws
     * ClassCastException.
     */
    AppPhoneActivity activity;

    public NavigationView(Context context) {
        super(context);
        activity = (AppPhoneActivity) context;
        // Lets child views draw outside this layout's bounds instead of being clipped to them.
        setClipChildren(false);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onReady() {
        // Pages get the screen height minus the icon size. For example, 1280 - 96 = 1184 pixels.
        int pageHeight = activity.getScreenHeight() - activity.getIconSize();

        FrameLayout pageLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(activity.getScreenWidth(), pageHeight);
        pageParams.gravity = Gravity.TOP;
        pageLayout.setLayoutParams(pageParams);
        addView(pageLayout);

        // Every later showPage and handleTransition call works on this switcher's container, which
        // is pageLayout.
        pageStack = new PageSwitcher(pageLayout);

        mainPanel = new SlideLayout(getContext());
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(activity.getScreenWidth(), pageHeight);
        panelParams.gravity = Gravity.LEFT;
        panelParams.leftMargin = 0;
        mainPanel.setLayoutParams(panelParams);
        // Added before any page is shown, so the panel is child 0. hasPages, popPage and the
        // register-success branch all count children on that basis.
        pageLayout.addView(mainPanel);
        // Routes the main panel's button and list events into onPageEvent.
        mainPanel.setCallback(this);
    }

    /**
     * Picks a page from the record's getEmail code. "40" or "41" gives a NewsDetailView, "50"
     * gives a DetailPage, and any other code, "70" included, returns null. A null code throws
     * NullPointerException, because equals is called on it.
     */
    private BaseActivityLayout createPage(ContactRecord bean) {
        BaseActivityLayout page = null;
        if(bean.getEmail().equals("40") || bean.getEmail().equals("41")) {
            // The page is sized from this view's current width and height. These are 0 before the
            // first layout pass, so routing only makes sense after layout.
            NewsDetailView newsDetailView = new NewsDetailView(getContext(), getWidth(), getHeight());
            newsDetailView.setCallback(this);
            newsDetailView.bindFromSummary(bean);
            page = newsDetailView;
        } else if(bean.getEmail().equals("50")) {
            DetailPage detailPage = new DetailPage(getContext(), getWidth(), getHeight());
            detailPage.setCallback(this);
            detailPage.bindEntity(bean);
            page = detailPage;
        } else if(bean.getEmail().equals("70")) {
            // no page for this link type
        }
        return page;
    }

    /**
     * Same dispatch, keyed on getUnit. For "70", a web page opens only when getRemark holds a
     * non-blank link. For example, a remark of "   " trims to length 0, so null is returned and
     * onPageEvent pushes nothing.
     */
    private BaseActivityLayout createPage(ProductInfo bean) {
        BaseActivityLayout page = null;
        if(bean.getUnit().equals("40") || bean.getUnit().equals("41")) {
            NewsDetailView newsDetailView = new NewsDetailView(getContext(), getWidth(), getHeight());
            newsDetailView.setCallback(this);
            newsDetailView.bindFromBean(bean);
            page = newsDetailView;
        } else if(bean.getUnit().equals("50")) {
            DetailPage detailPage = new DetailPage(getContext(), getWidth(), getHeight());
            detailPage.setCallback(this);
            detailPage.bindRecord(bean);
            page = detailPage;
        } else if(bean.getUnit().equals("70") && bean != null) {
            String link = bean.getRemark();
            if(link != null && link.trim().length() > 0) {
                // The link test picks the share-capable web view; any other link gets the
                // navigable web view.
                if(AppLinkUtils.isIcityWebLink(link)) {
                    WebPageWithShareView webView = new WebPageWithShareView(getContext(), getWidth(), getHeight());
                    webView.setCallback(this);
                    // Arguments are the link, the id, getStock, the title, and this item's cached
                    // image path.
                    webView.loadPage(bean.getRemark(), bean.getId(), bean.getStock(), bean.getTitle(), CachePaths.getItemImagePath(getContext(), bean));
                    page = webView;
                } else {
                    NavigableWebPageView pageView = new NavigableWebPageView(getContext(), getWidth(), getHeight());
                    pageView.setCallback(this);
                    pageView.loadPage(bean.getRemark(), bean.getId(), bean.getStock(), bean.getTitle(), CachePaths.getItemImagePath(getContext(), bean));
                    page = pageView;
                }
            }
        }
        return page;
    }

    /**
     * Dispatch keyed on getBirthday. For "70", getEmail is used as the link with no blank check.
     * Both web views receive a null image path.
     */
    private BaseActivityLayout createPage(UserProfile bean) {
        BaseActivityLayout page = null;
        if(bean.getBirthday().equals("40") || bean.getBirthday().equals("41")) {
            NewsDetailView newsDetailView = new NewsDetailView(getContext(), getWidth(), getHeight());
            newsDetailView.setCallback(this);
            newsDetailView.bindFromProfile(bean);
            page = newsDetailView;
        } else if(bean.getBirthday().equals("50")) {
            DetailPage detailPage = new DetailPage(getContext(), getWidth(), getHeight());
            detailPage.setCallback(this);
            detailPage.bindProfile(bean);
            page = detailPage;
        } else if(bean.getBirthday().equals("70")) {
            if(AppLinkUtils.isIcityWebLink(bean.getEmail())) {
                WebPageWithShareView webView = new WebPageWithShareView(getContext(), getWidth(), getHeight());
                webView.setCallback(this);
                webView.loadPage(bean.getEmail(), bean.getId(), bean.getGender(), bean.getName(), null);
                page = webView;
            } else {
                NavigableWebPageView pageView = new NavigableWebPageView(getContext(), getWidth(), getHeight());
                pageView.setCallback(this);
                pageView.loadPage(bean.getEmail(), bean.getId(), bean.getGender(), bean.getName(), null);
                page = pageView;
            }
        }
        return page;
    }

    /**
     * LabelRecord is read through public fields. The code field selects the page and note carries
     * the link for "70". name, value and type fill the remaining loadPage arguments.
     */
    private BaseActivityLayout createPage(LabelRecord bean) {
        BaseActivityLayout page = null;
        if(bean.code.equals("40") || bean.code.equals("41")) {
            NewsDetailView newsDetailView = new NewsDetailView(getContext(), getWidth(), getHeight());
            newsDetailView.setCallback(this);
            newsDetailView.bindFromRecord(bean);
            page = newsDetailView;
        } else if(bean.code.equals("50")) {
            DetailPage detailPage = new DetailPage(getContext(), getWidth(), getHeight());
            detailPage.setCallback(this);
            detailPage.bindSummary(bean);
            page = detailPage;
        } else if(bean.code.equals("70")) {
            if(AppLinkUtils.isIcityWebLink(bean.note)) {
                WebPageWithShareView webView = new WebPageWithShareView(getContext(), getWidth(), getHeight());
                webView.setCallback(this);
                webView.loadPage(bean.note, bean.name, bean.value, bean.type, null);
                page = webView;
            } else {
                NavigableWebPageView pageView = new NavigableWebPageView(getContext(), getWidth(), getHeight());
                pageView.setCallback(this);
                pageView.loadPage(bean.note, bean.name, bean.value, bean.type, null);
                page = pageView;
            }
        }
        return page;
    }

    /**
     * Dispatch keyed on getLevel. For "70", getRemark is the link, and the image path comes from
     * the focus-image cache rather than the item-image cache.
     */
    private BaseActivityLayout createPage(OrderInfo bean) {
        BaseActivityLayout page = null;
        if(bean.getLevel().equals("40") || bean.getLevel().equals("41")) {
            NewsDetailView newsDetailView = new NewsDetailView(getContext(), getWidth(), getHeight());
            newsDetailView.setCallback(this);
            newsDetailView.bindFromInfo(bean);
            page = newsDetailView;
        } else if(bean.getLevel().equals("50")) {
            DetailPage detailPage = new DetailPage(getContext(), getWidth(), getHeight());
            detailPage.setCallback(this);
            detailPage.bindLite(bean);
            page = detailPage;
        } else if(bean.getLevel().equals("70")) {
            if(AppLinkUtils.isIcityWebLink(bean.getRemark())) {
                WebPageWithShareView webView = new WebPageWithShareView(getContext(), getWidth(), getHeight());
                webView.setCallback(this);
                webView.loadPage(bean.getRemark(), bean.getName(), bean.getCreateTime(), bean.getStatus(), CachePaths.getFocusImagePath(getContext(), bean));
                page = webView;
            } else {
                NavigableWebPageView pageView = new NavigableWebPageView(getContext(), getWidth(), getHeight());
                pageView.setCallback(this);
                pageView.loadPage(bean.getRemark(), bean.getName(), bean.getCreateTime(), bean.getStatus(), CachePaths.getFocusImagePath(getContext(), bean));
                page = pageView;
            }
        }
        return page;
    }

    /**
     * Reached from onAuthPassed. The composer's text is one of two preset titles for the two known
     * channels, or an empty string for any other channel. It is then pushed from the bottom with
     * the flags true and false.
     */
    final void showShareDialog(ShareChannel type) {
        String title = "";
        if(type == ShareChannel.TENCENT_WEIBO) {
            title = "分享到腾讯微博";
        } else if(type == ShareChannel.SINA_WEIBO) {
            title = "分享新浪微博";
        }
        PostComposer postComposer = new PostComposer(activity, type);
        postComposer.setCallback(this);
        postComposer.setContent(title);
        pageStack.showPage(postComposer, TransitionType.BOTTOM_IN, true, false);
    }

    /**
     * Holds the popup currently on screen. dismissSharePopup clears it, so each showSharePopup
     * call builds a new one.
     */
    private PopupWindow sharePopup;

    /**
     * Builds a full-screen dimmed popup with a centered panel containing a title, the share menu
     * list and a close button. The panel is inset 30 dp on the sides and 80 dp at the top and
     * bottom. At density 2 on a 720x1280 screen, margin = 60 and top = 160, so the panel is 600 x
     * 960.
     */
    private void showSharePopup(View parent) {
        final int margin = activity.dpToPx(30);

        final int top = activity.dpToPx(80);

        LinearLayout root = new LinearLayout(getContext());
        // Alpha 100 out of 255 gives a semi-transparent black backdrop over the page beneath.
        root.setBackgroundColor(Color.argb(100, 0, 0, 0));

        final LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundResource(R.layout.shape_corner);
        panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        LinearLayout.LayoutParams postParams = new LinearLayout.LayoutParams(activity.getScreenWidth() - margin * 2, activity
                .getScreenHeight() - top * 2);
        postParams.leftMargin = margin;
        postParams.rightMargin = margin;
        postParams.topMargin = top;
        // setLayoutParams replaces the params set earlier, so the fixed inset size here is the one
        // that applies.
        panel.setLayoutParams(postParams);
        root.addView(panel);

        final TextView categoryText = new TextView(getContext());
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, activity.dpToPx(50));
        btnParams.leftMargin = 15;
        categoryText.setLayoutParams(btnParams);
        panel.addView(categoryText);
        categoryText.setText("分享到");
        categoryText.setTextSize(18);
        categoryText.setTextColor(Color.argb(255, 150, 150, 150));
        categoryText.setGravity(Gravity.CENTER_VERTICAL);

        // The list has weight 1 and the close button has weight 0. The list therefore takes all
        // the height left between the title row and the button.
        ListView listView = new ListView(this.getContext());
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        listParams.leftMargin = activity.dpToPx(4);
        listParams.rightMargin = activity.dpToPx(4);
        // A transparent cache color hint keeps the list from flashing a solid background while it
        // scrolls over the light fill.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setBackgroundColor(Color.argb(255, 245, 245, 245));
        // The adapter and click listener receive this view, so they can reach the popup and page
        // stack through the public getters below.
        listView.setAdapter(new ShareMenuAdapter(this));
        listView.setLayoutParams(listParams);
        panel.addView(listView);

        listView.setOnItemClickListener(new ShareMenuItemClickListener(this));

        Button cancelButton = new Button(getContext());
        final LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(50), 0);
        cancelParams.gravity = Gravity.BOTTOM;
        cancelButton.setLayoutParams(cancelParams);
        panel.addView(cancelButton);
        cancelButton.setText("关闭");
        cancelButton.setTextSize(18);
        cancelButton.setOnClickListener(new CloseClickListener(this));

        // Created focusable and full-screen, so touches and the back key go to the popup while it
        // is open.
        sharePopup = new PopupWindow(root, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);
        sharePopup.setAnimationStyle(android.R.style.Animation_Dialog);
        sharePopup.update();
        sharePopup.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Exposed for the share menu helpers, which need the open popup and the switcher.
     */
    public PopupWindow getSharePopup() {
        return sharePopup;
    }

    public PageSwitcher getPageStack() {
        return pageStack;
    }

    /**
     * Requires a popup currently open. Nulling the field afterwards lets the next share build a
     * fresh popup.
     */
    public void dismissSharePopup() {
        sharePopup.dismiss();
        sharePopup = null;
    }

    /**
     * Central router for events from every page created here. Each branch casts event.data to the
     * type that branch expects, so data of another type throws ClassCastException.
     */
    @Override
    public void onPageEvent(PageEvent event) {
        if(event.type == PageEventType.PF_RIGHT_BACK ||
                event.type == PageEventType.PF_BOTTOM_BACK) {
            popPage();
        } else if(event.type == PageEventType.APP_INTRO_IN) {
            // When the intro page leaves, the switcher runs a left-out transition and the pending
            // page reference is dropped.
            pageStack.handleTransition(TransitionType.LEFT_OUT);
            pendingPage = null;
        } else if(event.type == PageEventType.PF_MAINLIST_LISTITEM ||
                event.type == PageEventType.PF_MAINLIST_NEWSHTMLITEM) {
            // For list items, createPage decides the page type from the bean's code. A null
            // result, such as an unknown code, leaves the stack unchanged.
            ProductInfo bean = (ProductInfo) event.data;
            BaseActivityLayout detailPage = createPage(bean);
            if(detailPage != null) {
                pageStack.showPage(detailPage, TransitionType.RIGHT_IN, true, true);
            }
        } else if(event.type == PageEventType.PF_FAVFOLDER_LISTITEM) {
            ContactRecord bean = (ContactRecord) event.data;
            BaseActivityLayout detailPage = createPage(bean);
            if(detailPage != null) {
                pageStack.showPage(detailPage, TransitionType.RIGHT_IN, true, true);
            }
        } else if(event.type == PageEventType.PF_CONTENT_SHOP_RELATEDLISTITEM) {
            UserProfile bean = (UserProfile) event.data;
            BaseActivityLayout detailPage = createPage(bean);
            if(detailPage != null) {
                pageStack.showPage(detailPage, TransitionType.RIGHT_IN, true, true);
            }
        } else if(event.type == PageEventType.PF_MAINFOCUS_FOCUSIMAGE ||
                event.type == PageEventType.PF_MAINLIST_FOCUSIMAGE) {
            OrderInfo bean = (OrderInfo) event.data;
            BaseActivityLayout detailPage = createPage(bean);
            if(detailPage != null) {
                pageStack.showPage(detailPage, TransitionType.RIGHT_IN, true, true);
            }
        } else if(event.type == PageEventType.PF_CONTENT_WEBPAGE_DOC) {
            LabelRecord label = (LabelRecord) event.data;
            BaseActivityLayout detailPage = createPage(label);
            if(detailPage != null) {
                pageStack.showPage(detailPage, TransitionType.RIGHT_IN, true, true);
            }
        } else if(event.type == PageEventType.PF_CONTENT_NEWSHTML_IMAGE ||
                event.type == PageEventType.PF_CONTENT_SHOP_ALBUMITEM ||
                event.type == PageEventType.PF_CONTENT_WEBPAGE_IMAGE) {
            // The browser is pushed first and given its photos afterwards. event.data must be a
            // List of photo entries.
            ImageBrowser browser = new ImageBrowser(this.getContext(), this.getWidth(), this.getHeight());
            browser.setCallback(this);
            pageStack.showPage(browser, TransitionType.RIGHT_IN, true, true);

            List urls = (List) event.data;
            browser.setPhotos(urls);
        } else if(event.type == PageEventType.PF_CONTENT_WEBPAGE_MAPLOCATION || event.type == PageEventType.PF_CONTENT_SHOP_MAPBUTTON) {
            MapPage mapPage = new MapPage(this.getContext(), this.getWidth(), this.getHeight());
            mapPage.setCallback(this);
            // The map page appears without a slide and is pushed with different flags than detail
            // pages. It has no style branch in popPage unless it is a BaseContentView.
            pageStack.showPage(mapPage, TransitionType.EMPTY_IN, true, false);
            // As with the browser, the destination is set after the push. event.data must be a
            // GeoPoint.
            GeoPoint destination = (GeoPoint) event.data;
            mapPage.setDestination(destination);
        } else if(event.type == PageEventType.PF_CONTENT_NEWSHTML_SHAREBUTTON ||
                event.type == PageEventType.PF_CONTENT_SHOP_SHAREBUTTON ||
                event.type == PageEventType.PF_IMAGENAVIGATOR_SHAREBUTTON ||
                event.type == PageEventType.PF_CONTENT_WEBPAGE_SHAREBUTTON) {
            // All four share-button events open the same popup, anchored on this root view.
            showSharePopup(this);
        } else if(event.type == PageEventType.PF_MAINLEFT_MOREBUTTON) {
            SettingsPage page = new SettingsPage(activity, getWidth(), getHeight());
            page.setCallback(this);
            pageStack.showPage(page, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MAINLEFT_BROKENEWSBUTTON) {
            TipSubmitView submitView = new TipSubmitView(activity, getWidth(), getHeight());
            submitView.setCallback(this);
            pageStack.showPage(submitView, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MAINLEFT_MESSAGE_NEWSPUSH_NORMAL) {
            MessageView messageView = new MessageView(activity, getWidth(), getHeight());
            messageView.setCallback(this);
            pageStack.showPage(messageView, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MAINLEFT_SEARCHBUTTON) {
            SearchPanel searchPanel = new SearchPanel(activity, getWidth(), getHeight());
            searchPanel.setCallback(this);
            pageStack.showPage(searchPanel, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MAINLEFT_WEATHERBUTTON) {
            WeatherView weatherView = new WeatherView(activity, getWidth(), getHeight());
            weatherView.setCallback(this);
            pageStack.showPage(weatherView, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MAINLEFT_CHANNELSEDITBUTTON) {
            ChannelOrderPage channelOrderPage = new ChannelOrderPage(activity, getWidth(), getHeight());
            channelOrderPage.setCallback(this);
            pageStack.showPage(channelOrderPage, TransitionType.BOTTOM_IN, true, true);
        } else if(event.type == PageEventType.PF_MAINLEFT_REFRESH_CHANNELS) {
            // Refreshing channels reloads the main panel in place and pushes no page.
            mainPanel.reloadData();
        } else if(event.type == PageEventType.PF_MORE_FEEDBACK) {
            FeedbackPage feedbackPage = new FeedbackPage(activity, getWidth(), getHeight());
            feedbackPage.setCallback(this);
            pageStack.showPage(feedbackPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MORE_DATAMANAGE) {
            CacheManagerView view = new CacheManagerView(activity, getWidth(), getHeight());
            view.setCallback(this);
            pageStack.showPage(view, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MORE_FAVORTIIE) {
            FavoritePage favorPage = new FavoritePage(activity, getWidth(), getHeight());
            favorPage.setCallback(this);
            pageStack.showPage(favorPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MORE_SHAREACCOUNT) {
            ShareAccountView view = new ShareAccountView(activity, getWidth(), getHeight());
            view.setCallback(this);
            pageStack.showPage(view, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MORE_ABOUT) {
            AboutPage aboutPage = new AboutPage(activity, getWidth(), getHeight());
            aboutPage.setCallback(this);
            pageStack.showPage(aboutPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_MAINRIGHT_USERBUTTON || event.type == PageEventType.PF_CONTENT_WEBSTORE_PRODUCT_USERLOGIN) {
            // With no stored user info, the user button opens the login view. Otherwise it opens
            // the profile page, already filled with that user info.
            UserInfo userInfo = ContentManager.getInstance().getUserInfo();
            BaseContentView userPage = null;
            if(userInfo == null) {
                userPage = new LoginView(activity, getWidth(), getHeight());
            } else {
                UserInfoView userInfoPage = new UserInfoView(activity, getWidth(), getHeight());
                userInfoPage.setUserInfo(userInfo);
                userPage = userInfoPage;
            }
            userPage.setCallback(this);
            pageStack.showPage(userPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_USERLOGIN_FORGETPASSWORD) {
            // The blue right-back bar style means popPage slides this page out to the right.
            WebPageWithShareView webPage = new WebPageWithShareView(activity, getWidth(), getHeight(), BarStyle.TOPBAR_BLUE_RIGHT_BACK);
            webPage.loadUrlWithTitle("https://mobilecontent.portal.example/jsp/index/forgetpassword.jsp", "忘记密码");
            webPage.setCallback(this);
            pageStack.showPage(webPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_USERLOGIN_REGISTER) {
            RegisterPage registerPage = new RegisterPage(activity, getWidth(), getHeight());
            registerPage.setCallback(this);
            pageStack.showPage(registerPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_USERREGISTER_REGISTERSUCCESS) {
            // On register success, the page just below the register page is checked. For example,
            // children [main, login, register] give a count of 3, so index 1 is the login view.
            // Its fields are prefilled only when event.data is a UserResult. The register page is
            // popped in every case.
            if(pageStack.getContainer().getChildCount() > 1) {
                View registerView = pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() - 2);
                Object bean = event.data;
                if(registerView instanceof LoginView) {
                    if(bean != null && bean instanceof  UserResult) {
                        LoginView loginView = (LoginView) registerView;
                        loginView.fillCredentials(((UserResult) bean).user.userName, ((UserResult) bean).user.password);
                    }
                }
            }
            popPage();
        } else if(event.type == PageEventType.PF_USERREGISTER_LOGINSUCCESS) {
            // Listeners are told that user data changed before the login page is popped. The
            // message center's per-kind items are then cleared.
            ContentManager.getInstance().getNotifier().notifyDataChanged(DataChange.UserDataChanage);
            popPage();
            ContentManager.getInstance().getMessageCenter().getItemsByKind().clear();
        } else if(event.type == PageEventType.PF_USERINFO_LOGOUT) {
            ContentManager.getInstance().getNotifier().notifyDataChanged(DataChange.UserDataChanage);
            popPage();
        } else if(event.type == PageEventType.PF_USERINFO_CHANGEINFOBASIC) {
            ProfileEditPage editPage = new ProfileEditPage(activity, getWidth(), getHeight());
            editPage.setCallback(this);
            editPage.loadUserInfo();
            pageStack.showPage(editPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_USERINFO_CHANGEPASSWORD) {
            UserInfo user = ContentManager.getInstance().getUserInfo();
            // The password page opens only for a logged-in user. That user's name is appended to
            // the page's query string.
            if(user != null) {
                PasswordChangedPage passwordPage = new PasswordChangedPage(activity, getWidth(), getHeight(), BarStyle.TOPBAR_BLUE_RIGHT_BACK);
                passwordPage.loadUrl("https://mobilecontent.portal.example/jsp/index/changepassword.jsp?user_name=" + user.userName, "修改密码");
                passwordPage.setCallback(this);
                pageStack.showPage(passwordPage, TransitionType.RIGHT_IN, true, true);
            }
        } else if(event.type == PageEventType.PF_USERINFO_CHANGEPASSWORD_SUCCESS) {
            UserInfo user = ContentManager.getInstance().getUserInfo();
            if(user != null) {
                // After a password change, the user's cached profile and stored preferences are
                // deleted and the in-memory user is cleared. Listeners are notified and the page
                // is popped.
                CachePaths.deleteUserProfile(activity, user.userName);
                CachePaths.removePref(activity, user.userName);

                ContentManager.getInstance().setUserInfo((UserInfo) null);
                ContentManager.getInstance().getNotifier().notifyDataChanged(DataChange.UserDataChanage);
                popPage();
                // Two helpers then run later on this view's handler, at 500 ms and 1000 ms, after
                // the pop's transition has begun.
                this.postDelayed(new DismissRunnable(this), 500);
                this.postDelayed(new PushTransitionRunnable(this), 1000);
            }
        } else if(event.type == PageEventType.PF_USERINFOBASICEDIT_UPDATESUCCESS) {
            ContentManager.getInstance().getNotifier().notifyDataChanged(DataChange.UserDataChanage);
            popPage();
        } else if(event.type == PageEventType.PF_MAINLIST_WEBSTORE_LISTITEM) {
            ProductDetailView productDetailView = new ProductDetailView(activity, getWidth(), getHeight());
            productDetailView.setCallback(this);
            // event.data must be a String, which is passed to loadProduct together with true.
            productDetailView.loadProduct((String) event.data, true);
            pageStack.showPage(productDetailView, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_CONTENT_NEWSHTML_COMMENTLIST ||
                event.type == PageEventType.PF_CONTENT_NEWSHTML_COMMENTSUCESS) {
            // The comment list and comment success events both push a new CommentPanel refreshed
            // with the topic string from event.data.
            CommentPanel commentPanel = new CommentPanel(activity, getWidth(), getHeight());
            commentPanel.setCallback(this);
            commentPanel.refreshWithTopic((String) event.data);
            pageStack.showPage(commentPanel, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_USERINFO_PRODUCTLIST) {
            OrderListPage orderListPage = new OrderListPage(activity, getWidth(), getHeight());
            orderListPage.setCallback(this);
            pageStack.showPage(orderListPage, TransitionType.RIGHT_IN, true, true);
        } else if(event.type == PageEventType.PF_USERINFO_TASKLIST) {
            TaskListPage taskListPage = new TaskListPage(activity, getWidth(), getHeight());
            taskListPage.setCallback(this);
            pageStack.showPage(taskListPage, TransitionType.RIGHT_IN, true, true);
        }
    }

    /**
     * True when any page sits above the main panel, which is always child 0.
     */
    public boolean hasPages() {
        return pageStack.getContainer().getChildCount() > 1;
    }

    /**
     * Pops the top page with an exit animation that matches how its bar style entered. Right-back
     * styles slide out to the right and bottom styles slide out downward. A BaseContentView with
     * any other style, or a top view that is neither a BaseContentView nor an ImageBrowser, is not
     * popped at all. The main panel is never popped.
     */
    public void popPage() {
        if(pageStack.getContainer().getChildCount() > 1) {
            // The top page is the container's last child.
            View top = pageStack.getContainer().getChildAt(pageStack.getContainer().getChildCount() -1 );
            if(top instanceof  BaseContentView) {
                BaseContentView topBar = (BaseContentView) top;
                if(topBar.style == BarStyle.BOTTOMBAR_WHITE_RIGHT_BACK ||
                        topBar.style == BarStyle.TOPBAR_BLUE_RIGHT_BACK ||
                        topBar.style == BarStyle.TOPBAR_WHITE_RIGHT_BACK) {
                    pageStack.handleTransition(TransitionType.RIGHT_OUT);
                } else if(topBar.style == BarStyle.TOPBAR_WHITE_BOTTOM_BACK ||
                        topBar.style == BarStyle.TOPBAR_WHITE_BOTTOM_CLOSE ||
                        topBar.style == BarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
                    pageStack.handleTransition(TransitionType.BOTTOM_OUT);
                }
            } else if(top instanceof ImageBrowser) {
                // The image browser has no bar style, so it always leaves to the right.
                pageStack.handleTransition(TransitionType.RIGHT_OUT);
            }
        }
    }

    /**
     * A passed authorization is the only path to the post composer in this class.
     */
    @Override
    public void onAuthPassed(ShareChannel channel) {
        showShareDialog(channel);
    }

    @Override
    public void onAuthFailed(ShareChannel channel) {

    }

    @Override
    public void onPublishSuccess(ShareChannel channel) {
        // Runs the success task with no arguments once a post has been published.
        new ShareSuccessTask(this).execute();
    }

    @Override
    public void onPublishResult(ShareChannel channel, ShareStatus result) {
        // Passes the reported status to a separate task, run with an empty argument array.
        new ShareResultTask(this, result).execute(new Void[0]);
    }

    @Override
    public void onInfoFailed(ShareChannel channel) {

    }

    /**
     * Authorization success takes no action here; the composer opens only through onAuthPassed.
     */
    @Override
    public void onAuthSuccess(ShareChannel channel) {

    }
}
