/*
 * Builds one comment row in code and fills it from a Comment. The constructor lays out the fixed
 * view tree once. bind then clears every field and refills it, so the adapter can reuse one
 * instance for any comment. Sizes come from panel.width and the activity's dp conversions, so the
 * panel's width must be set before rows are made. Avatars come from a per-user cache file, or from
 * a background download when that file is absent.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.response.Comment;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.io.File;

class CommentItemView extends LinearLayout {
    /**
     * Owning panel, which supplies the width, the activity helpers and the comment list.
     */
    CommentPanel panel;
    /**
     * Comment last bound; it is left unchanged when bind receives null.
     */
    Comment comment;
    // 界面组件
    CircleImageView avatarView;
    TextView titleView;// 头部带图标的文字
    TextView contentView;// 内容
    TextView timeView;// 时间

    public CommentItemView(CommentPanel panel, Context context) {
        super(context);
        this.panel = panel;
        buildLayout();
    }

    // 搭建子view
    private void buildLayout() {
        int smallSpace = panel.activity.dpToPx(5);
        int bigSpace = panel.activity.dpToPx(10);
        int avatarsize = panel.activity.dpToWidthPx(30);
        int channelHeight = panel.activity.dpToPx(20);
        int grayColor = Color.argb(0xff, 100, 100, 100);
        // Tree: this row holds line1, a frame with a bottom divider under line2. line2 places the
        // avatar beside column1, which stacks line3 (name and time) over the body text.
        FrameLayout line1 = new FrameLayout(getContext());
        line1.setLayoutParams(new LayoutParams(panel.width, LayoutParams.WRAP_CONTENT));
        this.addView(line1);
        // 分隔线
        ImageView divider = new ImageView(panel.activity);
        // The divider is inset by bigSpace on both sides, so its width is panel.width minus twice
        // bigSpace.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(panel.width - bigSpace * 2,
                1);
        params2.gravity = Gravity.BOTTOM;
        params2.leftMargin = bigSpace;
        divider.setBackgroundColor(Color.argb(0xff, 220, 220, 220));
        divider.setLayoutParams(params2);
        line1.addView(divider);
        // line2
        LinearLayout line2 = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(panel.width,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        line2.setLayoutParams(layoutParams);
        line2.setOrientation(LinearLayout.HORIZONTAL);
        line2.setPadding(bigSpace, smallSpace, bigSpace, smallSpace);
        line1.addView(line2);
        // 头像
        avatarView = new CircleImageView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(avatarsize,
                avatarsize);
        // A radius of half the side makes the avatar a full circle.
        avatarView.setRadius(avatarsize / 2);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setImageResource(R.drawable.user_default_1);
        avatarView.setLayoutParams(layoutParams2);
        line2.addView(avatarView);
        // 另外两行放到一个LinearLayout中
        LinearLayout column1 = new LinearLayout(getContext());
        column1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        column1.setOrientation(LinearLayout.VERTICAL);
        column1.setPadding(bigSpace, 0, 0, 0);
        line2.addView(column1);
        // line3
        LinearLayout line3 = new LinearLayout(getContext());
        line3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                channelHeight));
        line3.setOrientation(LinearLayout.HORIZONTAL);
        column1.addView(line3);
        // line3.text
        titleView = new TextView(getContext());
        LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Weight 1 lets the name take all the width left after the fixed 80 dp time column.
        layoutParams4.weight = 1;
        titleView.setLayoutParams(layoutParams4);
        titleView.setLines(1);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(14.f);
        titleView.setTextColor(Color.argb(0xff, 54, 109, 199));
        line3.addView(titleView);
        // line3.text
        timeView = new TextView(getContext());
        LayoutParams layoutParams5 = new LinearLayout.LayoutParams(panel.activity.dpToWidthPx(80),
                LayoutParams.MATCH_PARENT);
        layoutParams5.weight = 0;
        timeView.setLayoutParams(layoutParams5);
        timeView.setLines(1);
        timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        timeView.setTextSize(12.f);
        timeView.setTextColor(Color.argb(0xff, 200, 200, 200));
        line3.addView(timeView);
        // line4
        contentView = new TextView(getContext());
        LayoutParams params6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.setPadding(0, smallSpace, 0, smallSpace);
        contentView.setLayoutParams(params6);
        contentView.setGravity(Gravity.TOP);
        contentView.setTextSize(14.f);
        contentView.setTextColor(grayColor);
        column1.addView(contentView);
    }

    // 绑定视图和数据
    public void bind(Comment dto) {
        // Resetting first matters because rows are recycled. Without it, a reused view could keep
        // the previous comment's text and avatar, including when dto is null.
        titleView.setText("");
        timeView.setText("");
     // 置空文字和图像
        contentView.setText("");
        avatarView.setImageResource(R.drawable.user_default_1);
        // 填充
        if (dto == null) {
            return;
        }
        this.comment = dto;
        // 名字
        String title = "";
        // The title is the nick followed by the location in brackets. Nick "a" and location "b"
        // give "a[b]"; a missing nick leaves just "[b]".
        if (dto.nick != null && dto.nick.length() > 0) {
            title = dto.nick;
        }
        // 地区
        if (dto.location != null && dto.location.length() > 0) {
            title += "[" + dto.location + "]";
        }
        titleView.setText(title);
        // 时间
        timeView.setText("" + CommonUtils.formatRelativeTime(dto.createTime));
        // 评论正文
        contentView.setText("" + dto.content);
        // 头像
        if (dto.head != null && dto.head.length() > 0) {
            // The cache path is built from the comment's user name and its head value with the
            // path prefix stripped.
            String avatarPath = CachePaths.getUserFilePath(panel.activity,
                    comment.userName,
                    CachePaths.stripPathPrefix(comment.head));
            File file = new File(avatarPath);
            // A missing file starts a background download keyed to this view, the path and the
            // comment. A path that exists but is not a regular file leaves the default avatar.
            if (!file.exists()) {
                AsyncTaskRunner.getInstance().execute(
                        new CommentAvatarDownloadCallback(this, avatarPath, dto));
            } else if (file.isFile()) {
                CommonUtils.setImageFromFile(avatarView, avatarPath);
            }
        }
    }
}
