/*
 * Comment screen for one topic. It shows a comment list between a top bar and a bottom input
 * strip, plus a full-size input bar for new comments and replies. refreshWithTopic or reload
 * starts LoadCommentsTask, which replaces the comments. Reaching the bottom starts a load-more
 * task while hasMore is set, and onSubmit posts a comment and reloads on success. The isLoading
 * flag is set here and cleared by the tasks, and it stops load-more requests from starting while
 * another load runs. Helper classes in this package read and write its package fields directly.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.response.Comment;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.channel.InputCallback;
import com.elbevia.icity.phone.channel.InputDialog;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.ProgressStyle;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;
import com.lovenc.phone.R;

import java.util.ArrayList;

public class CommentPanel extends BaseContentView implements InputCallback, KeyboardHeightCallback,
        LoadCallback {
    /**
     * Hidden until the input strip is tapped or reply is chosen; when shown, it covers the whole
     * panel.
     */
    InputDialog inputBar; // 底部聊天栏
    /**
     * Holds progress and hint views in the same area as the list.
     */
    FrameLayout loadingView;
    InterceptListView list;
    /**
     * Shared comment menu popup, built lazily by CommentItemClickListener.
     */
    PopupWindow menuPopup;
    /**
     * Current comments; null until the first successful load.
     */
    ArrayList<Comment> comments;
    /**
     * Topic whose comments are loaded and to which new comments are posted.
     */
    String topicId;
    /**
     * Enables the load-more row and bottom-triggered loading; set by updateLoadMoreFlag.
     */
    protected boolean hasMore;
    /**
     * Comment count at the last updateLoadMoreFlag call; reload resets it to 0.
     */
    protected int lastCount;
    boolean isLoading = false;
    /**
     * Full page size, used to guess whether another page exists.
     */
    static int PAGE_SIZE = 10;

    public CommentPanel(Context context, int contentWidth, int contentHeight) {
        super(context, BarStyle.TOPBAR_WHITE_RIGHT_BACK);
        // Sizes must be set before onReady, which lays everything out from them.
        this.width = contentWidth;
        this.height = contentHeight;
        onReady();
        addSubtitle("");
        setListener(this);
    }

    @Override
    protected void onReady() {
        super.onReady();
        // 内容view
        loadingView = new FrameLayout(getContext());
        // The content area lies between the top and bottom bars. With height 1000 and bar height
        // 100, it is 800 tall and starts 100 from the top.
        FrameLayout.LayoutParams pase = new FrameLayout.LayoutParams(width, height - getBarHeight()
                * 2);
        pase.gravity = Gravity.TOP;
        pase.topMargin = getBarHeight();
        loadingView.setLayoutParams(pase);
        loadingView.setBackgroundColor(Color.WHITE);
        this.addView(loadingView);

        list = new InterceptListView(activity);
        list.setCacheColorHint(0);
        list.setAdapter(new CommentAdapter(this));
        list.setDividerHeight(0);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height
                - getBarHeight() * 2);
        params.gravity = Gravity.TOP;
        params.topMargin = getBarHeight();
        list.setLayoutParams(params);
        this.addView(list);
        list.setOnItemClickListener(new CommentItemClickListener(this));
        list.setBottomListener(new LoadMoreListener(this));

        // 底部工具条
        int hspan = activity.dpToWidthPx(10);
        int vspan = activity.dpToHeightPx(8);
        bottomBar = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                getBarHeight());
        layoutParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(layoutParams);
        bottomBar.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
        this.addView(bottomBar);
        ImageView divider = new ImageView(activity);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width, 1);
        params2.gravity = Gravity.TOP;
        params2.leftMargin = 0;
        divider.setBackgroundColor(Color.argb(0xff, 200, 200, 200));
        divider.setLayoutParams(params2);
        bottomBar.addView(divider);
        // 下面加一行
        LinearLayout line2 = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                activity.getScreenWidth(), getBarHeight());
        layoutParams2.gravity = Gravity.TOP;
        line2.setLayoutParams(layoutParams2);
        line2.setOrientation(LinearLayout.HORIZONTAL);
        line2.setPadding(hspan, vspan, hspan, vspan);
        bottomBar.addView(line2);
        TextView inputText = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams3.weight = 1;
        inputText.setLayoutParams(layoutParams3);
        inputText.setGravity(Gravity.CENTER_VERTICAL);
        inputText.setTextColor(Color.argb(0xff, 200, 200, 200));
        inputText.setTextSize(14.f);
        inputText.setLines(1);
        inputText.setBackgroundResource(R.drawable.box_hover);
        line2.addView(inputText);
        // 默认提示
        inputText.setText("");
        // The strip is only a tap target; its touch listener opens the real input bar.
        inputText.setOnTouchListener(new TouchHighlightListener(this, inputText));
        // 聊天栏
        inputBar = new InputDialog(activity, width, height);
        // The input bar is added last so it draws over the list and both bars when visible.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(width, height);
        params3.gravity = Gravity.TOP;
        inputBar.setLayoutParams(params3);
        addView(inputBar);
        inputBar.setListener(this);
        inputBar.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        // Moves the input bar above the keyboard only while the bar is showing.
        if (inputBar.getVisibility() == View.VISIBLE) {
            inputBar.setBottomMargin(height);
        }
    }

    @Override
    public void setHelper(TouchListener helper) {
        super.setHelper(helper);
        // The list gets the same touch helper so its gestures reach the panel's handler.
        list.setTouchListener(helper);
    }

    public void refreshWithTopic(String topicId) {
        // Null or empty ids are ignored and the current topic is kept.
        if (topicId == null || topicId.length() < 1) {
            return;
        }
        this.topicId = topicId;
        reload(true);
    }

    public void reload(boolean fullScreenLoad) {
        // Zeroing lastCount makes updateLoadMoreFlag treat the new first page as fresh rather than
        // compare it with the previous list.
        lastCount = 0;
        isLoading = true;
        // Clears any earlier spinner or hint so that states do not stack.
        ProgressView.removeProgressView(loadingView);
        HintView.removeHintView(loadingView);
        // 状态显示
        if (fullScreenLoad) {
            list.setVisibility(View.GONE);
            ProgressView.addProgressView(loadingView, activity.dpToPx(25),
                    ProgressStyle.Style_LightGray);
        }
        // 请求数据
        LoadCommentsTask comment = new LoadCommentsTask(this, fullScreenLoad);
        comment.execute();
    }

    protected void loadMore() {
        // Drops the request while any load is in flight.
        if (isLoading) {
            return;
        }
        isLoading = true;
        new CommentLoadMoreTask(this).execute();
    }

    @Override
    public void onSubmit(String text) {
        activity.showMessage("", true);
        // User info may be null; the submit task then sends empty credentials.
        UserInfo userInfo = ContentManager.getInstance().getUserInfo();
        String content = text.trim();
        new SubmitCommentTask(this, userInfo, content).execute();
    }

    @Override
    public void onStart() {
        removeListener();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    protected void refreshAdapter() {
        // 适配器
        ListAdapter adapter = list.getAdapter();
        CommentAdapter customAdapter = null;
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter hader = (HeaderViewListAdapter) (adapter);
            adapter = hader.getWrappedAdapter();
            if (adapter instanceof CommentAdapter) {
                customAdapter = (CommentAdapter) adapter;
            }
        } else if (adapter instanceof CommentAdapter) {
            customAdapter = (CommentAdapter) adapter;
        }
        if (customAdapter != null) {
            // 刷新数据
            customAdapter.notifyDataSetChanged();
            list.resetScrollPosition();
        }
    }

    // 是否有更多评论需要加载
    protected void updateLoadMoreFlag() {
        // A size that is not a multiple of PAGE_SIZE means the last page was short, and an
        // unchanged size means the last request added nothing. With PAGE_SIZE 10: 20 comments
        // after 10 gives true, 20 after 20 gives false, and 15 gives false.
        if (comments == null || comments.size() < 1) {
            hasMore = false;
        } else {
            if (comments.size() % PAGE_SIZE != 0) {
                hasMore = false;
            }
            else{
                if(lastCount == comments.size()){
                    hasMore = false;
                }else {
                    hasMore = true;
                }
            }
            lastCount = comments.size();
        }
    }

    @Override
    public void onClose() {
        // Closing hides the keyboard and the input bar so neither stays on screen.
        hideKeyboard();
        inputBar.setVisibility(View.GONE);
    }
}
