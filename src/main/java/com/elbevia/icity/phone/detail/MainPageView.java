/*
 * Main page of the app: a fixed top bar with logo, category title, a channels button on the left
 * and a user button on the right, over a content frame that hosts one pager view per kind of
 * category. selectPage drives it: when the category differs from ContentManager's current area
 * code it records the new category, hides and empties the previous pager, sets the title, then
 * reuses or creates the pager for the category's group and hands it the category. Events from the
 * pagers and from the two bar buttons go out through the inherited callback field and are dropped
 * while it is null.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.channel.BannerPagerView;
import com.elbevia.icity.phone.channel.ChannelPagerView;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.ui.widget.LoadingOverlay;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.util.HashMap;

public class MainPageView extends BaseContentView implements PageEventListener {
    private int titleTextSize = 15;
    private FrameLayout contentFrame;
    private HashMap cache = new HashMap();
    private View currentTab;
    private boolean pending = false;
    private int selectedIndex = -1;
    private TextView titleText;
    private LoadingOverlay contentView;

    public MainPageView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        setBackgroundColor(Color.WHITE);
        onReady();
    }

    /**
     * Returns the pager for the category's group, creating it once and tagging it so later calls
     * find and re-show the same instance; group 4 gets a BannerPagerView, groups 1 and 2 a
     * ChannelPagerView, and any other group returns null. It reads contentFrame's layout size, so
     * onReady must have run, and getGroupId must not be null.
     */
    private View createPageView(CategoryItem categoryItem) {
        View tabView = null;
        ViewGroup.LayoutParams originLayout = contentFrame.getLayoutParams();
        if (categoryItem.getGroupId().equals("4")) {
            tabView = contentFrame.findViewWithTag("tag.normal.baseview");
            if (tabView == null) {
                tabView = new BannerPagerView(getContext(), originLayout.width, originLayout.height);
                BannerPagerView bannerPagerView = (BannerPagerView) tabView;
                // Registering this page as listener routes the pager's events through onPageEvent
                // to the page's callback.
                bannerPagerView.setListener(this);
                LayoutParams layout = new LayoutParams(originLayout.width, originLayout.height);
                // The pager fills the frame's full size from its top
                // edge.
                layout.gravity = Gravity.TOP;
                bannerPagerView.setLayoutParams(layout);
                bannerPagerView.setTag("tag.normal.baseview");
                bannerPagerView.setHelper(helper);
                contentFrame.addView(tabView);
            } else {
                tabView.setVisibility(View.VISIBLE);
            }
        } else if (categoryItem.getGroupId().equals("1")|| categoryItem.getGroupId().equals("2")) {
            tabView = contentFrame.findViewWithTag("tag.navigationbar.baseview");
            if (tabView == null) {
                tabView = new ChannelPagerView(getContext(), originLayout.width, originLayout.height);
                ChannelPagerView topStoryTabs = (ChannelPagerView) tabView;
                topStoryTabs.setListener(this);
                LayoutParams layoutParams = new LayoutParams(originLayout.width, originLayout.height);
                layoutParams.gravity = Gravity.TOP;
                topStoryTabs.setLayoutParams(layoutParams);
                topStoryTabs.setTag("tag.navigationbar.baseview");
                contentFrame.addView(tabView);
                topStoryTabs.setHelper(this.helper);
            } else {
                tabView.setVisibility(View.VISIBLE);
            }
        }
        return tabView;
    }

    @Override
    protected void onReady() {
        this.topBar = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(this.activity.getScreenWidth(), this.activity.dpToHeightPx(44));
        layoutParams.gravity = Gravity.TOP;
        this.topBar.setLayoutParams(layoutParams);
        this.topBar.setBackgroundColor(AppTheme.COLOR_BLUE);
        addView(this.topBar);
        int textHeight = this.activity.dpToHeightPx(32);
        // The logo keeps a 10:4 width-to-height ratio: with textHeight 64 px the logo is 160 px
        // wide.
        int logoWidth = (textHeight * 10) / 4;
        LinearLayout logoLayout = new LinearLayout(this.activity);
        LayoutParams menuLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textHeight);
        menuLayoutParams.gravity = Gravity.CENTER;
        logoLayout.setLayoutParams(menuLayoutParams);
        this.topBar.addView(logoLayout);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, textHeight));
        iv.setBackgroundResource(R.drawable.logo_word_white);
        logoLayout.addView(iv);
        // Title size is 70% of the text height minus 4 px, converted to sp; with textHeight 64 px
        // that is 896/20 = 44 (truncated) minus 4, so 40 px.
        int titleSize = CommonUtils.pxToSp(this.activity, (((textHeight * 14) / 20) - 4));
        this.titleText = new TextView(getContext());
        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textHeight);
        this.titleText.setLayoutParams(titleLayout);
        this.titleText.setGravity(Gravity.CENTER);
        this.titleText.setTextColor(Color.argb(255, 255, 255, 255));
        this.titleText.setTextSize(titleSize);
        this.titleText.setLines(1);
        logoLayout.addView(this.titleText);
        this.activity.dpToPx(5);
        // Both bar buttons are square and as tall as the bar, so they fill it from top to bottom.
        int menuButtonSize = activity.dpToHeightPx(44);
        ImageView channelsButton = new ImageView(getContext());
        LayoutParams channelsLayoutParams = new LayoutParams(menuButtonSize, menuButtonSize);
        // Gravity TOP with no horizontal part leaves the channels button at the bar's top-left
        // corner.
        channelsLayoutParams.gravity = Gravity.TOP;
        channelsLayoutParams.topMargin = 0;
        channelsLayoutParams.leftMargin = 0;
        channelsButton.setLayoutParams(channelsLayoutParams);
        channelsButton.setBackgroundResource(R.drawable.button_channels_white);
        channelsButton.setOnTouchListener(new MainChannelsTouchListener(this, channelsButton));
        this.topBar.addView(channelsButton);
        ImageView userButton = new ImageView(getContext());
        LayoutParams userLayoutParams = new LayoutParams(menuButtonSize, menuButtonSize);
        // This places the user button at the top-right corner.
        userLayoutParams.gravity = Gravity.RIGHT;
        userLayoutParams.topMargin = 0;
        userLayoutParams.rightMargin = 0;
        userButton.setLayoutParams(userLayoutParams);
        userButton.setBackgroundResource(R.drawable.button_user_white);
        userButton.setOnTouchListener(new MainUserTouchListener(this, userButton));
        this.topBar.addView(userButton);
        ImageView lineBottom = new ImageView(this.activity);
        LayoutParams lineParam = new LayoutParams(this.width, 1);
        // A one-pixel line at the bar's bottom.
        lineParam.gravity = Gravity.BOTTOM;
        lineParam.leftMargin = 0;
        lineBottom.setBackgroundColor(Color.argb(255, 220, 220, 220));
        lineBottom.setLayoutParams(lineParam);
        this.topBar.addView(lineBottom);
        int pageHeight = activity.dpToHeightPx(35);
        this.titleTextSize = CommonUtils.pxToSp(getContext(), (pageHeight * 4) / 10);
        // The content frame starts below the bar and takes the rest of the page height; with
        // height 1000 and a bar of 88 it is 912 tall at top margin 88.
        int contenHeight = this.height - getBarHeight();
        int offsetTop = getBarHeight();
        this.contentFrame = new FrameLayout(getContext());
        FrameLayout.LayoutParams pageHolderLayout = new FrameLayout.LayoutParams(this.activity.getScreenWidth(), contenHeight);
        pageHolderLayout.gravity = Gravity.TOP;
        pageHolderLayout.topMargin = offsetTop;
        this.contentFrame.setLayoutParams(pageHolderLayout);
        // Index 0 makes the frame the first child, so the top bar, added earlier, is drawn over it
        // rather than under it.
        addView(this.contentFrame, 0);
        // The loading overlay is sized to the frame and added before any pager, so pagers added
        // later draw above it; it starts hidden.
        contentView = new LoadingOverlay(this.activity, pageHolderLayout.width, pageHolderLayout.height);
        FrameLayout.LayoutParams pageHolderLayout2 = new FrameLayout.LayoutParams(this.activity.getScreenWidth(), this.height - getBarHeight());
        pageHolderLayout2.gravity = Gravity.TOP;
        contentView.setLayoutParams(pageHolderLayout2);
        contentFrame.addView(contentView);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the category's id equals the current area code, so reselecting the shown
     * category keeps the pager's state; getId must not be null.
     */
    public void selectPage(CategoryItem categoryItem) {
        boolean changed = true;
        if (categoryItem.getId().equals(ContentManager.getInstance().getAreaCode())) {
            changed = false;
        }
        if (changed) {
            ContentManager.getInstance().setAreaCode(categoryItem.getId());
            ContentManager.getInstance().setChannelInfo(categoryItem);
            // The previous pager is hidden and emptied first, since createPageView may return that
            // same view for the new category and re-show it.
            if (this.currentTab != null) {

                this.currentTab.setVisibility(View.GONE);
                if (currentTab instanceof ChannelPagerView) {
                    ChannelPagerView channelPagerView = ((ChannelPagerView) currentTab);
                    channelPagerView.resetView();
                } else if (currentTab instanceof BannerPagerView) {
                    ((BannerPagerView) currentTab).clearItems();
                }
            }
            this.titleText.setText(categoryItem.getName());
            // For a group with no pager, pageView is null and currentTab keeps pointing at the
            // previous, now hidden, view while the title already shows the new name.
            View pageView = createPageView(categoryItem);
            if (pageView != null) {
                this.currentTab = pageView;
                // Banner pagers take the category as an item; channel pagers load it as a channel.
                if (this.currentTab instanceof BannerPagerView) {
                    ((BannerPagerView) this.currentTab).addItem(categoryItem);
                } else if (this.currentTab instanceof ChannelPagerView) {
                    ((ChannelPagerView) this.currentTab).loadChannel(categoryItem);
                }
            }
        }
    }

    @Override
    public void onPageEvent(PageEvent event) {
        // Pagers report here because createPageView registers this page as their listener; the
        // event is passed on unchanged.
        if (this.callback != null) {
            this.callback.onPageEvent(event);
        }
    }
}
