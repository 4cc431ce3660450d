/*
 * Builds the account screen in code and keeps it in step with the stored user. onReady lays out
 * the top-bar edit button and a scroll area. That area holds the header image, round avatar, nick,
 * introduction, a notice line and a red logout bar. Above all of them sits a hidden popup layer
 * with two menu rows. The listener classes in this package read fields such as popupLayer and
 * userInfo to show or hide that popup and to send page events. User data arrives through
 * setUserInfo or a UserDataChanage notice and is drawn by refreshUserInfo, which loads the avatar
 * from a cache file or hands the job to an ImageLoader.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.DataChange;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.DataChangeListener;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.io.File;

public class UserInfoView extends BaseContentView implements DataChangeListener, LoadCallback {

    /**
     * Holds the last non-null user passed to setUserInfo; LogoutListener takes the user name for
     * cache cleanup from it.
     */
    UserInfo userInfo;

    int horizontalPadding;
    int verticalPadding;
    int textSize;

    private StretchScrollView scrollContainer;
    private LinearLayout contentLayout;

    ImageView headImage;
    CircleImageView avatarView;
    private TextView nickView;
    private TextView introView;
    /**
     * Overlay that holds the menu. It starts GONE and the edit button shows it. A click on the
     * overlay or a release on a menu row hides it.
     */
    FrameLayout popupLayer;

    int headHeight;

    /**
     * width and height are set before onReady runs, because every size in the layout is computed
     * from them.
     */
    public UserInfoView(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        this.width = width;
        this.height = height;
        onReady();
        addTitle("我的帐号");
        // Registers for ContentManager data notices; onStart unregisters this again.
        ContentManager.getInstance().getNotifier().addListener(this);
    }

    /**
     * Adds a plain spacer of the given pixel height with no background, so the parent's color
     * shows through.
     */
    private void addDivider(LinearLayout parent, int height) {
        View div = new View(getContext());
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ps.gravity = Gravity.TOP;
        div.setLayoutParams(ps);
        parent.addView(div);
    }

    @Override
    protected void onReady() {
        super.onReady();

        // Pixel sizes come from the activity's dp helpers. The header, paddings and menu rows use
        // the height- or width-specific variants, while the avatar and row heights use plain
        // dpToPx.
        headHeight = activity.dpToHeightPx(150);
        int avatarHeight = activity.dpToPx(80);
        int avatarWidth = activity.dpToPx(80);
        horizontalPadding = activity.dpToWidthPx(10);
        verticalPadding = activity.dpToHeightPx(10);
        int lineHeight = activity.dpToPx(50);
        int lineColor = Color.argb(255, 200, 200, 200);
        int clickedColor = Color.argb(255, 220, 220, 220);
        int textColor = Color.argb(255, 50, 50, 50);
        int grayColor = Color.argb(255, 180, 180, 180);

        int buttonSize = activity.dpToHeightPx(44);
        ImageView buttonEdit = new ImageView(getContext());
        FrameLayout.LayoutParams psEdit = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        psEdit.gravity = Gravity.RIGHT;
        psEdit.topMargin = 0;
        psEdit.rightMargin = 0;
        buttonEdit.setLayoutParams(psEdit);
        buttonEdit.setBackgroundResource(R.drawable.button_user_edit_white);
        buttonEdit.setOnTouchListener(new EditButtonTouchListener(this, buttonEdit));
        topBar.addView(buttonEdit);

        scrollContainer = new StretchScrollView(this, getContext());
        // The scroll area fills the view below the top bar: its height is the view height minus
        // the bar height, and its top margin equals the bar height.
        FrameLayout.LayoutParams psStatusScroll = new FrameLayout.LayoutParams(width, height - getBarHeight());
        psStatusScroll.gravity = Gravity.TOP;
        psStatusScroll.topMargin = getBarHeight();
        scrollContainer.setLayoutParams(psStatusScroll);
        addView(scrollContainer);
        scrollContainer.setBackgroundColor(Color.argb(255, 230, 230, 230));
        scrollContainer.setFadingEdgeLength(0);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams psInnerVerticalLayout = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(psInnerVerticalLayout);
        scrollContainer.addView(contentLayout);

        // avatarLayout wraps infoLayout, so its height is the header image plus the spacer added
        // below it; the avatar and the nick are pinned to its bottom.
        FrameLayout avatarLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams psAvatarLayout = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        psAvatarLayout.gravity = Gravity.TOP;
        avatarLayout.setLayoutParams(psAvatarLayout);
        avatarLayout.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        contentLayout.addView(avatarLayout);

        ImageView avatarBgView = new ImageView(getContext());
        FrameLayout.LayoutParams psAvatarBack = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
        psAvatarBack.gravity = Gravity.BOTTOM;
        psAvatarBack.bottomMargin = 0;
        psAvatarBack.leftMargin = horizontalPadding * 2;
        avatarBgView.setLayoutParams(psAvatarBack);
        avatarBgView.setBackgroundResource(R.drawable.user_default_bg_0);

        // The circle sits inside the background frame with a span of one fifteenth of the avatar
        // width on each side. For a 240 px avatar the span is 16, so the circle is 208 by 208 with
        // radius 104. It is lifted 16 from the bottom and inset 16 plus two paddings from the
        // left.
        int avatarSpan = avatarWidth / 15;
        avatarView = new CircleImageView(getContext());
        FrameLayout.LayoutParams psAvatar = new FrameLayout.LayoutParams(avatarWidth - avatarSpan * 2, avatarHeight - avatarSpan * 2);
        psAvatar.gravity = Gravity.BOTTOM;
        psAvatar.bottomMargin = avatarSpan;
        psAvatar.leftMargin = avatarSpan + horizontalPadding * 2;
        avatarView.setLayoutParams(psAvatar);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setRadius(psAvatar.width / 2);
        avatarView.setImageResource(R.drawable.user_default_1);

        // With the nick's left margin at avatarWidth plus four paddings, this width leaves one
        // padding before the screen's right edge: 4p + a + (screen − 5p − a) = screen − p.
        int nickWidth = activity.getScreenWidth() - horizontalPadding * 5 - avatarWidth;
        int nickHeight = activity.dpToPx(30);
        textSize = 16;
        nickView = new TextView(getContext());
        FrameLayout.LayoutParams psNick = new FrameLayout.LayoutParams(nickWidth, nickHeight);
        psNick.gravity = Gravity.BOTTOM;
        // Both views are bottom-aligned, so this margin lines the nick's top up with the avatar's
        // top; for an avatar 240 px high and a nick 90 px high, the margin is 150.
        psNick.bottomMargin = avatarHeight - nickHeight;
        psNick.leftMargin = avatarWidth + horizontalPadding * 4;
        nickView.setLayoutParams(psNick);
        nickView.setGravity(Gravity.CENTER_VERTICAL);
        nickView.setTextColor(Color.argb(255, 255, 255, 255));
        nickView.setShadowLayer(1, 0.5f, 0.5f, Color.argb(255, 0, 0, 0));
        nickView.setTextSize(textSize);
        nickView.setLines(1);

        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // infoLayout is added first so it is drawn under the avatar frame, the avatar and the nick
        // that are added after it.
        avatarLayout.addView(infoLayout);
        avatarLayout.addView(avatarBgView);
        avatarLayout.addView(avatarView);
        avatarLayout.addView(nickView);

        FrameLayout headImageLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams psHeadImageLayout = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        psHeadImageLayout.gravity = Gravity.TOP;
        headImageLayout.setLayoutParams(psHeadImageLayout);
        infoLayout.addView(headImageLayout);

        headImage = new ImageView(getContext());
        FrameLayout.LayoutParams psHead = new FrameLayout.LayoutParams(width, headHeight);
        psHead.gravity = Gravity.TOP;
        headImage.setLayoutParams(psHead);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headImageLayout.addView(headImage);
        headImage.setImageResource(R.drawable.user_info_bg_0);

        // A focus_shadow overlay fills headImageLayout and sits over the header image.
        View viewAvatarGradient = new View(getContext());
        FrameLayout.LayoutParams psAvatarGradient = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        psAvatarGradient.gravity = Gravity.BOTTOM;
        viewAvatarGradient.setLayoutParams(psAvatarGradient);
        viewAvatarGradient.setBackgroundResource(R.drawable.focus_shadow);
        headImageLayout.addView(viewAvatarGradient);

        // This spacer of half the avatar height makes the bottom-pinned avatar straddle the
        // header: its upper half overlaps the image and its lower half sits on the gray band.
        addDivider(infoLayout, avatarHeight / 2);

        FrameLayout introLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams psIntroLayout = new LinearLayout.LayoutParams(width, activity.dpToHeightPx(40));
        psIntroLayout.gravity = Gravity.TOP;
        introLayout.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        introLayout.setLayoutParams(psIntroLayout);
        contentLayout.addView(introLayout);

        introView = new TextView(getContext());
        // The text spans the row width minus two paddings on each side and is inset by two
        // paddings from the left; refreshUserInfo appends the introduction after the "简介：" label.
        FrameLayout.LayoutParams psIntro = new FrameLayout.LayoutParams(width - horizontalPadding * 4, psIntroLayout.height);
        psIntro.gravity = Gravity.TOP;
        psIntro.topMargin = 0;
        psIntro.leftMargin = horizontalPadding * 2;
        introView.setLayoutParams(psIntro);
        introView.setGravity(Gravity.CENTER_VERTICAL);
        introView.setTextColor(textColor);
        introView.setTextSize(textSize);
        introView.setLines(2);
        introLayout.addView(introView);
        introView.setText("简介：");

        // Draws a one-pixel line along the bottom of the introduction row.
        ImageView lineDivBottom = new ImageView(activity);
        FrameLayout.LayoutParams psDivBottom1 = new FrameLayout.LayoutParams(width, 1);
        psDivBottom1.gravity = Gravity.BOTTOM;
        psDivBottom1.leftMargin = 0;
        lineDivBottom.setBackgroundColor(lineColor);
        lineDivBottom.setLayoutParams(psDivBottom1);
        introLayout.addView(lineDivBottom);

        addDivider(contentLayout, activity.dpToHeightPx(15));

        TextView textMore = new TextView(getContext());
        LinearLayout.LayoutParams psTextMore = new LinearLayout.LayoutParams(width, activity.dpToHeightPx(20));
        psTextMore.gravity = Gravity.TOP;
        textMore.setLayoutParams(psTextMore);
        textMore.setGravity(Gravity.CENTER);
        textMore.setTextColor(textColor);
        textMore.setTextSize(textSize);
        textMore.setLines(1);
        contentLayout.addView(textMore);
        textMore.setText("更多精彩内容，敬请期待！");

        addDivider(contentLayout, activity.dpToHeightPx(15));

        // This local height hides the view's height from here on, so any later use of height in
        // this method means the 40 dp logout row.
        int height = activity.dpToPx(40);
        int barWidth = width - horizontalPadding * 2;

        FrameLayout logoutLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams psLogoutLayout = new LinearLayout.LayoutParams(width, height);
        psLogoutLayout.gravity = Gravity.TOP;
        logoutLayout.setLayoutParams(psLogoutLayout);
        contentLayout.addView(logoutLayout);

        PressableFrameLayout viewLogout = new PressableFrameLayout(activity);
        FrameLayout.LayoutParams psLogout = new FrameLayout.LayoutParams(barWidth, height);
        psLogout.gravity = Gravity.TOP;
        psLogout.topMargin = 0;
        psLogout.leftMargin = horizontalPadding;
        viewLogout.setLayoutParams(psLogout);
        viewLogout.setBackgroundColor(Color.argb(255, 255, 2, 2));
        logoutLayout.addView(viewLogout);
        viewLogout.setTouchListener(scrollContainer);
        // Two reds are handed to the bar for its states, and its action runs LogoutListener.
        viewLogout.setColorBackground(Color.argb(255, 200, 2, 2), Color.argb(255, 255, 2, 2));
        viewLogout.setActionListener(new LogoutListener(this));

        TextView textLogout = new TextView(getContext());
        FrameLayout.LayoutParams psTextLogout = new FrameLayout.LayoutParams(barWidth, barWidth);
        psTextLogout.gravity = Gravity.CENTER;
        textLogout.setLayoutParams(psTextLogout);
        textLogout.setText("退出");
        textLogout.setGravity(Gravity.CENTER);
        textLogout.setTextColor(Color.WHITE);
        textLogout.setTextSize(14);
        textLogout.setLines(1);
        viewLogout.addView(textLogout);

        // Keeps the top bar above the scroll area that was added after it; popupLayer is added
        // later still, so it ends up above both.
        bringChildToFront(topBar);

        int popW = activity.dpToWidthPx(100);
        int eachH = activity.dpToHeightPx(40);

        // The layer is width by width and top-aligned, and its click handler hides it.
        popupLayer = new FrameLayout(getContext());
        FrameLayout.LayoutParams psPopupLayer = new FrameLayout.LayoutParams(width, width);
        psPopupLayer.gravity = Gravity.TOP;
        popupLayer.setLayoutParams(psPopupLayer);
        addView(popupLayer);
        popupLayer.setVisibility(GONE);
        popupLayer.setOnClickListener(new PopupDismissListener(this));

        FrameLayout popup = new FrameLayout(getContext());
        // The menu box sits right under the top bar, below the edit button, right-aligned with one
        // padding from the edge.
        FrameLayout.LayoutParams psPopup = new FrameLayout.LayoutParams(popW, lineHeight * 2);
        psPopup.gravity = Gravity.TOP;
        psPopup.topMargin = getBarHeight();
        psPopup.leftMargin = width - popW - horizontalPadding;
        popup.setLayoutParams(psPopup);
        popupLayer.addView(popup);

        // Row 0 is the info entry, with the top background and a divider along its bottom; row 1
        // is the password entry, with the bottom background. Each row is eachH high and is stacked
        // by a top margin of eachH × i.
        for (int i = 0; i < 2; i ++) {
            FrameLayout layout = new FrameLayout(getContext());
            FrameLayout.LayoutParams psLayout = new FrameLayout.LayoutParams(popW, eachH);
            psLayout.gravity = Gravity.TOP;
            psLayout.topMargin = eachH * i;
            layout.setLayoutParams(psLayout);
            popup.addView(layout);

            TextView textCell = new TextView(getContext());
            // Text cells are lineHeight minus 10 dp high; the first is pushed down by 10 dp, and
            // the second starts at the top of its row.
            FrameLayout.LayoutParams psTextCell = new FrameLayout.LayoutParams(popW, lineHeight - activity.dpToPx(10));
            psTextCell.gravity = Gravity.TOP;
            textCell.setLayoutParams(psTextCell);
            textCell.setGravity(Gravity.CENTER);
            textCell.setTextColor(Color.argb(255, 50, 50, 50));
            textCell.setTextSize(14);
            textCell.setLines(1);
            layout.addView(textCell);

            if (i == 0) {
                textCell.setText("用户资料");
                // This is set after setLayoutParams, on the same params object the cell already
                // holds, so it takes effect at layout.
                psTextCell.topMargin = activity.dpToPx(10);
                layout.setBackgroundResource(R.drawable.pop_bg_top);
                layout.setOnTouchListener(new ChangeInfoTouchListener(this, layout));

                ImageView lineDiv = new ImageView(activity);
                FrameLayout.LayoutParams psLineDiv = new FrameLayout.LayoutParams(popW - horizontalPadding * 2, 1);
                psLineDiv.gravity = Gravity.BOTTOM;
                psLineDiv.leftMargin = horizontalPadding;
                lineDiv.setBackgroundColor(Color.argb(255, 220, 220, 220));
                lineDiv.setLayoutParams(psLineDiv);
                layout.addView(lineDiv);
            } else if (i == 1) {
                textCell.setText("用户密码");
                psTextCell.topMargin = 0;
                layout.setBackgroundResource(R.drawable.pop_bg_bottom);
                layout.setOnTouchListener(new ChangePasswordTouchListener(this, layout));
            }
        }
    }

    /**
     * The LoadCallback hooks are left empty.
     */
    @Override
    public void onSuccess() {}

    @Override
    public void onFailure() {}

    /**
     * A null user is ignored, which leaves the stored user and the shown fields as they were.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            refreshUserInfo(userInfo);
        }
    }

    @Override
    public void setHelper(TouchListener helper) {
        super.setHelper(helper);

        // scrollContainer is only created in onReady, so the helper is forwarded to it only once
        // it exists.
        if (scrollContainer != null) {
            scrollContainer.setTouchListener(helper);
        }
    }

    /**
     * Unregisters the data-change listener that the constructor added.
     */
    @Override
    public void onStart() {
        ContentManager.getInstance().getNotifier().removeListener(this);
    }

    @Override
    public void onDataChanged(DataChange event) {
        // The current user is read from ContentManager, not from the event. A null user leaves the
        // screen unchanged, and any other event kind does nothing.
        if (event == DataChange.UserDataChanage) {
            ContentManager cm = ContentManager.getInstance();
            UserInfo userInfo = cm.getUserInfo();
            if (userInfo != null) {
                setUserInfo(userInfo);
            }
        } else if (event == DataChange.TaskDataCHange) {

        }
    }

    /**
     * Writes the nick and introduction, then shows the avatar from the user's cache file. A
     * missing file passes a new ImageLoader with this view, the user and the path to
     * AsyncTaskRunner. An existing regular file is set directly on avatarView. A path that exists
     * but is not a file leaves the current image in place.
     */
    public void refreshUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            nickView.setText(userInfo.nick);
            introView.setText("简介：" + userInfo.introduction);
            // The cache path is built from the user name and from userInfo.head after
            // stripPathPrefix.
            String path = CachePaths.getUserFilePath(activity, userInfo.userName,
                    CachePaths.stripPathPrefix(userInfo.head));
            File file = new File(path);
            if (!file.exists()) {
                AsyncTaskRunner.getInstance().execute(new ImageLoader(this, userInfo, path));
            } else if (file.isFile()) {
                CommonUtils.setImageFromFile(avatarView, path);
            }
        }
    }
}
