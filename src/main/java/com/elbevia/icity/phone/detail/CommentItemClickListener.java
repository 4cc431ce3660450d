/*
 * Opens a small two-item popup menu over a tapped comment row. The popup is created on the first
 * tap and kept in the panel's menuPopup field, which the cancel, reply and dismiss listeners reach
 * through this listener's panel. Later taps only point the reply listener at the newly tapped
 * comment and show the same popup again.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.response.Comment;
import com.lovenc.phone.R;

class CommentItemClickListener implements AdapterView.OnItemClickListener{
    CommentPanel panel;
    private MenuReplyClickListener replyListener;
    
    CommentItemClickListener(CommentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Ignores taps on the load-more row, whose position equals the comment count, and taps
        // made before any list is loaded.
        if (position < 0 || panel.comments == null || position >= panel.comments.size()) {
            return;
        }
        final int menuWidth = panel.activity.dpToPx(150);
        final int menuHeight = panel.activity.dpToPx(50);
        final Comment comment = panel.comments.get(position);
        // 弹出菜单
        if (panel.menuPopup == null) {
            // 背景
            FrameLayout rootView = new FrameLayout(panel.activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(params);
            // Clicks on the area around the menu inside the popup close it.
            rootView.setOnClickListener(new ItemMenuDismissListener(this));
            // 菜单
            FrameLayout contentView = new FrameLayout(panel.activity);
            params = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            contentView.setLayoutParams(params);
            contentView.setBackgroundResource(R.drawable.pop_menu_bg);
            rootView.addView(contentView);
            // 菜单包含的按钮
            final int itemNum = 2;
            // The two items split the menu width evenly. If menuWidth is 300 px, each item is 150
            // px wide and the second starts at leftMargin 150.
            final int itemWidth = menuWidth / itemNum;
            for (int i = 0; i < itemNum; i++) {
                // 按钮项
                TextView textView = new TextView(panel.getContext());
                // Items are 90% of the menu height and pinned to its top, for example 45 px of a
                // 50 px menu.
                params = new FrameLayout.LayoutParams(itemWidth, menuHeight * 9 / 10);
                params.gravity = Gravity.TOP;
                params.leftMargin = i * itemWidth;
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(16.f);
                textView.setLines(1);
                contentView.addView(textView);
                // 按钮监听器
                if (i == 0) {
                    textView.setText("");
                    textView.setOnClickListener(new MenuCancelClickListener(this));
                } else if (i == 1) {
                    textView.setText("");
                    // The reply listener is kept so that later taps can swap its comment without
                    // rebuilding the menu.
                    textView.setOnClickListener(replyListener = new MenuReplyClickListener(this, comment));
                }
            }
            // 弹出窗口
            panel.menuPopup = new PopupWindow(rootView, FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, true);
            panel.menuPopup.setOutsideTouchable(true);
            panel.menuPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        // The menu is built once; its reply item answers the comment tapped now.
        replyListener.item = comment;
        // 显示菜单
        panel.menuPopup.update();
        // showAsDropDown offsets from the row's bottom-left corner. x centres the menu across the
        // panel width, and y lifts it by the row height plus half the menu height, so the menu
        // straddles the row's top edge. With panel width 720 and menu width 300, x is 210.
        panel.menuPopup.showAsDropDown(view, (panel.width - menuWidth) / 2, -view.getHeight()
                - menuHeight / 2);
    }
}
