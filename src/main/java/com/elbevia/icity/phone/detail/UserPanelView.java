/*
 * Side panel showing the current user's avatar, nickname and introduction above a horizontally
 * paged grid of five shortcut buttons with a page indicator. The constructor sets sizes, onReady
 * lays out the frames and calls buildContent to fill them, then refreshUserInfo writes
 * ContentManager's user into them; the panel listens for data changes and pushes until detached. A
 * user-data change re-runs refreshUserInfo, which shows defaults when there is no user, a cached
 * avatar file when one exists, or starts AvatarDownloadCallback to fetch it. Grid taps, avatar
 * taps and page changes go through helper listener classes that read this panel's package-visible
 * fields.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.DataChange;
import com.elbevia.icity.phone.core.DataChangeListener;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.push.PushListener;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.ui.widget.ChannelGridView;
import com.elbevia.icity.phone.ui.widget.PageIndicator;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.io.File;

public class UserPanelView extends BaseActivityLayout implements DataChangeListener, PushListener {
    private FrameLayout contentFrame;
    private TextView nickText;
    private TextView introText;
    private int bottomBarHeight;
    private int sideMargin;
    private int itemWidth;
    private int itemHeight;
    private int labelHeight;
    private int columnCount;
    private ChannelGridView gridView;
    /**
     * Package-visible so PageSelectListener can move it as the grid pages.
     */
    PageIndicator pageIndicator;
    private FrameLayout userInfoLayout;
    /**
     * Package-visible so AvatarDownloadCallback can set and fade in the downloaded image.
     */
    CircleImageView avatarView;
    private int headerHeight;
    private int contentHeight;
    private final int textColorLight = Color.argb(255, 230, 230, 230);
    private final int textColorGray = Color.argb(255, 180, 180, 180);
    private final int subTextColor = Color.argb(255, 120, 120, 120);
    private final int darkTextColor = Color.argb(255, 100, 100, 100);
    private final int defaultTextSize = 14;
    private int viewWidth;
    private int viewHeight;
    private AppPhoneActivity hostActivity;

    public UserPanelView(Context context, int viewWidth, int viewHeight) {
        super(context);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // The context must be an AppPhoneActivity; any other context throws ClassCastException
        // here.
        this.hostActivity = (AppPhoneActivity) context;
        initSizes();
        onReady();
        // The panel registers itself with ContentManager for push and data-change events until
        // it is detached.
        ContentManager.getInstance().addPushListener(this);
        ContentManager.getInstance().getNotifier().addListener(this);
    }

    @Override
    public void onNewsPush() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The panel leaves its window only when its activity is destroyed; it stops listening then.
        ContentManager.getInstance().removePushListener(this);
        ContentManager.getInstance().getNotifier().removeListener(this);
    }

    private void initSizes() {
        this.headerHeight = this.hostActivity.dpToWidthPx(50);
        // Nine tenths of the header height with integer division: a 100 px header gives 90.
        this.contentHeight = (this.headerHeight * 9) / 10;
    }

    /**
     * Must run after onReady has set itemWidth, itemHeight, labelHeight, columnCount and
     * sideMargin and created userInfoLayout, gridView and pageIndicator, all of which it reads.
     */
    private void buildContent() {
        int paddingTop = this.hostActivity.dpToHeightPx(15);
        CommonUtils.pxToSp(this.hostActivity, this.hostActivity.dpToHeightPx(35));
        // The avatar button is a square 10dp wider than a grid item.
        int userButtonWidth = this.itemWidth + this.hostActivity.dpToHeightPx(10);
        int userButtonHeight = userButtonWidth;
        FrameLayout userButton = new FrameLayout(this.hostActivity);
        LayoutParams userButtonLayoutParams = new LayoutParams(userButtonWidth, userButtonHeight);
        userButtonLayoutParams.gravity = Gravity.TOP;
        userButtonLayoutParams.topMargin = paddingTop;
        userButtonLayoutParams.leftMargin = this.sideMargin;
        userButton.setBackgroundResource(R.drawable.user_default_bg);
        userButton.setLayoutParams(userButtonLayoutParams);
        userInfoLayout.addView(userButton);
        // The avatar is inset by one fifteenth of the button on each side and drawn as a circle of
        // half its width; a 120 px button gives padding 8, avatar 104 and radius 52.
        int avatarPadding = userButtonWidth / 15;
        this.avatarView = new CircleImageView(getContext());
        LayoutParams avatarLayout = new LayoutParams(userButtonWidth - (avatarPadding * 2), userButtonWidth - (avatarPadding * 2));
        avatarLayout.gravity = Gravity.TOP;
        avatarLayout.leftMargin = avatarPadding;
        avatarLayout.topMargin = avatarPadding;
        this.avatarView.setRadius(avatarLayout.width / 2);
        this.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.avatarView.setLayoutParams(avatarLayout);
        userButton.addView(this.avatarView);
        this.avatarView.setImageResource(R.drawable.user_default_2);
        int nickSpacing = this.hostActivity.dpToPx(10);
        int nickHeight = this.hostActivity.dpToHeightPx(20);
        // Nickname and introduction are two nickHeight rows stacked and centered against the
        // avatar button: with button 120, nickHeight 40 and paddingTop 30 the nickname starts at
        // 50 and the introduction at 90.
        int nickCenterTop = ((userButtonHeight - (nickHeight * 2)) / 2) + paddingTop;
        int nickLeft = (userButtonWidth + nickSpacing) + this.sideMargin;
        this.nickText = new TextView(getContext());
        // Text width runs from just right of the button to sideMargin before the panel's right
        // edge.
        LayoutParams nickLayout = new LayoutParams((this.viewWidth - (this.sideMargin * 2)) - userButtonWidth - nickSpacing, nickHeight);
        nickLayout.gravity = Gravity.TOP;
        nickLayout.topMargin = nickCenterTop;
        nickLayout.leftMargin = nickLeft;
        this.nickText.setLayoutParams(nickLayout);
        this.nickText.setGravity(Gravity.CENTER_VERTICAL);
        this.nickText.setTextColor(this.subTextColor);
        this.nickText.setTextSize(16.0f);
        this.nickText.setLines(1);
        this.userInfoLayout.addView(this.nickText);
        int introTop = nickCenterTop + nickHeight;
        this.introText = new TextView(getContext());
        LayoutParams introLayout = new LayoutParams((this.viewWidth - (this.sideMargin * 2)) - userButtonWidth - nickSpacing, nickHeight);
        introLayout.gravity = Gravity.TOP;
        introLayout.topMargin = introTop;
        introLayout.leftMargin = nickLeft;
        this.introText.setLayoutParams(introLayout);
        this.introText.setGravity(Gravity.CENTER_VERTICAL);
        this.introText.setTextColor(this.subTextColor);
        this.introText.setTextSize(this.defaultTextSize);
        this.introText.setLines(1);
        this.userInfoLayout.addView(this.introText);
        userButton.setOnTouchListener(new UserButtonTouchListener(this));
        this.hostActivity.dpToPx(10);
        int gridHeight = ((LayoutParams) this.gridView.getLayoutParams()).height;
        // This local shadows the field and holds a full cell: button height plus label strip.
        int labelHeight = this.itemHeight + this.labelHeight;
        int minSpacing = this.hostActivity.dpToHeightPx(10);
        int gridTopPadding = this.hostActivity.dpToHeightPx(15);
        // number of button rows that fit into the grid height
        int rowCount = (int) Math.floor(((float) (gridHeight - minSpacing)) / (labelHeight + minSpacing) + 0.2);
        // With zero rows the grid is too short for one button; nothing is added, page counts stay
        // unset, and the divisions below are skipped.
        if (rowCount != 0) {
            // Leftover height is split into rowCount + 1 gaps; 500 minus 3 cells of 130, over 4,
            // gives 27.
            int verticalSpacing = (gridHeight - (labelHeight * rowCount)) / (rowCount + 1);
            // Pages is the ceiling of 5 over buttons per page: 3 columns and 1 row give 1 plus a
            // remainder, so 2 pages; 3 by 2 gives 0 plus a remainder, so 1.
            int pages = 5 / (this.columnCount * rowCount);
            if (5 % (this.columnCount * rowCount) > 0) {
                pages++;
            }
            this.gridView.setPageCount(pages);
            this.pageIndicator.setPageCount(pages);
            this.pageIndicator.setCurrentPage(0);
            // The indicator is hidden when everything fits on one page.
            if (pages < 2) {
                this.pageIndicator.setVisibility(View.GONE);
            }
            for (int i = 0; i < 5; i++) {
                // Pages sit side by side, each viewWidth wide; with 3 columns and 1 row, button 4
                // lands on page 1, row 0, column 1.
                int pageIndex = i / (this.columnCount * rowCount);
                int rowIndex = (i / this.columnCount) % rowCount;
                int columnIndex = i % this.columnCount;
                // Within a page, column c starts at c item widths plus c + 1 side margins; with
                // viewWidth 600 and item 100, sideMargin is 75, so button 4 starts at 600 + 250 =
                // 850.
                int buttonLeft = (pageIndex * this.viewWidth) + ((this.itemWidth * columnIndex) + ((columnIndex + 1) * this.sideMargin));
                int buttonTop = gridTopPadding + ((rowIndex) * (verticalSpacing + labelHeight));
                PressableFrameLayout gridButton = new PressableFrameLayout(this.hostActivity);
                LayoutParams buttonLayout = new LayoutParams(this.itemWidth, this.itemHeight);
                buttonLayout.gravity = Gravity.TOP;
                buttonLayout.topMargin = buttonTop;
                buttonLayout.leftMargin = buttonLeft;
                gridButton.setLayoutParams(buttonLayout);
                this.gridView.addView(gridButton);
                gridButton.setBackgroundResource(R.drawable.channel_default);
                // The grid view is set as each button's touch listener, so it also sees the
                // button's touches.
                gridButton.setTouchListener(this.gridView);
                gridButton.setActionListener(new GridItemClickListener(this, i));
                TextView label = new TextView(getContext());
                // The label is one side margin wider than the button and shifted left by half of
                // it, so it is centered under the button and starts right at its bottom edge.
                LayoutParams labelLayout = new LayoutParams(this.itemWidth + this.sideMargin, this.labelHeight);
                labelLayout.gravity = Gravity.TOP;
                labelLayout.topMargin = buttonTop + this.itemHeight;
                labelLayout.leftMargin = buttonLeft - (this.sideMargin / 2);
                label.setLayoutParams(labelLayout);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(this.textColorLight);
                label.setTextSize(this.defaultTextSize);
                this.gridView.addView(label);
                // The label and drawables for each index must stay in the same order as
                // GridItemClickListener's index-to-event mapping.
                if (i == 0) {
                    label.setText("爆料");
                    gridButton.setResourceBackground(R.drawable.button_brokenews_black, R.drawable.button_brokenews_gray);
                } else if (i == 1) {
                    label.setText("搜索");
                    gridButton.setResourceBackground(R.drawable.button_search_black, R.drawable.button_search_gray);
                } else if (i == 2) {
                    label.setText("消息");
                    gridButton.setResourceBackground(R.drawable.button_messagecenter_black, R.drawable.button_messagecenter_gray);
                } else if (i == 3) {
                    label.setText("收藏夹");
                    gridButton.setResourceBackground(R.drawable.button_addfav_black, R.drawable.button_addfav_gray);
                } else if (i == 4) {
                    label.setText("设置");
                    gridButton.setResourceBackground(R.drawable.button_setting_black, R.drawable.button_setting_gray);
                }
            }
        }
    }

    @Override
    protected void onReady() {
        int userInfoTop = this.hostActivity.dpToHeightPx(30);
        int userInfoHeight = this.hostActivity.dpToHeightPx(100);
        this.bottomBarHeight = this.hostActivity.dpToPx(30);
        this.columnCount = 3;
        this.itemWidth = this.hostActivity.dpToHeightPx(50);
        this.itemHeight = this.itemWidth;
        this.labelHeight = this.hostActivity.dpToHeightPx(30);
        // Side margin splits the width left over by three items into four equal gaps: 600 wide
        // with 100 px items gives 75.
        this.sideMargin = (this.viewWidth - (this.itemWidth * this.columnCount)) / (this.columnCount + 1);
        this.hostActivity.dpToWidthPx(10);
        this.contentFrame = new FrameLayout(getContext());
        LayoutParams contentLayoutParams = new LayoutParams(this.viewWidth, this.viewHeight);
        this.contentFrame.setLayoutParams(contentLayoutParams);
        this.contentFrame.setBackgroundResource(R.drawable.left_bg);
        addView(this.contentFrame);
        this.userInfoLayout = new FrameLayout(this.hostActivity);
        LayoutParams userInfoLayoutParams = new LayoutParams(this.viewWidth, userInfoHeight);
        userInfoLayoutParams.gravity = Gravity.TOP;
        userInfoLayoutParams.topMargin = userInfoTop;
        userInfoLayoutParams.leftMargin = 0;
        this.userInfoLayout.setLayoutParams(userInfoLayoutParams);
        this.contentFrame.addView(this.userInfoLayout);
        ImageView divider = new ImageView(this.hostActivity);
        // The divider runs along the bottom of the user info block, inset by sideMargin on both
        // sides.
        LayoutParams dividerLayoutParams = new LayoutParams(this.viewWidth - (this.sideMargin * 2), 1);
        dividerLayoutParams.gravity = Gravity.BOTTOM;
        dividerLayoutParams.leftMargin = this.sideMargin;
        divider.setBackgroundColor(Color.argb(255, 100, 100, 100));
        divider.setLayoutParams(dividerLayoutParams);
        this.userInfoLayout.addView(divider);
        int gridTop = userInfoHeight + userInfoTop;
        // The grid fills the space below the user info block, less a bottom margin equal to
        // userInfoTop and the indicator bar: height 1000, top 60, block 200 and bar 60 give a grid
        // from 260 to 880.
        int gridHeight = (this.viewHeight - gridTop) - userInfoTop;
        gridHeight -= this.bottomBarHeight;
        this.gridView = new ChannelGridView(this.hostActivity);
        LayoutParams gridLayoutParams = new LayoutParams(this.viewWidth, gridHeight);
        gridLayoutParams.gravity = Gravity.TOP;
        gridLayoutParams.topMargin = gridTop;
        this.gridView.setLayoutParams(gridLayoutParams);
        addView(this.gridView);
        this.pageIndicator = new PageIndicator(this.hostActivity);
        LayoutParams indicatorLayoutParams = new LayoutParams(this.viewWidth, this.bottomBarHeight);
        indicatorLayoutParams.gravity = Gravity.BOTTOM;
        // With bottomMargin userInfoTop the indicator sits in the strip just under the grid, 880
        // to 940 in the example above.
        indicatorLayoutParams.bottomMargin = userInfoTop;
        this.pageIndicator.setLayoutParams(indicatorLayoutParams);
        this.contentFrame.addView(this.pageIndicator);
        this.gridView.setPageListener(new PageSelectListener(this));
        // buildContent must come before refreshUserInfo, which writes to the text views and avatar
        // it creates.
        buildContent();
        refreshUserInfo();
    }

    @Override
    public void onDataChanged(DataChange event) {
        // Only user-data changes refresh the panel; other change kinds are ignored.
        if (event == DataChange.UserDataChanage) {
            refreshUserInfo();
        }
    }

    public void refreshUserInfo() {
        UserInfo userInfo = ContentManager.getInstance().getUserInfo();
        if (userInfo == null) {
            this.nickText.setText("用户管理");
            this.introText.setText("分享更多精彩");
            this.avatarView.setImageResource(R.drawable.user_default_2);
        } else {
            this.nickText.setText(userInfo.nick);
            this.introText.setText(userInfo.introduction);
            // The cache path combines the user name with the stripped head path.
            String localUserFile = CachePaths.getUserFilePath(this.hostActivity, userInfo.userName, CachePaths.stripPathPrefix(userInfo.head));
            File fileCheck = new File(localUserFile);
            // A missing file starts a download; the avatar keeps whatever image it already shows
            // until AvatarDownloadCallback's onResult replaces it.
            if (!fileCheck.exists()) {
                AsyncTaskRunner.getInstance().execute(new AvatarDownloadCallback(this, userInfo, localUserFile));
            } else if (fileCheck.isFile()) {
                CommonUtils.setImageFromFile(this.avatarView, localUserFile);
            } else {
                this.avatarView.setImageResource(R.drawable.user_default_2);
            }
        }
    }
}
