/*
 * Supplies the two rows of the share-account list: position 0 for SINA_WEIBO and 1 for
 * TENCENT_WEIBO, the index rule that updateBindState and BindButtonTouchListener share. Each row
 * is built in code from an icon, a channel name, a sub-text holding the bound user name, and a
 * bind button whose label decides what a tap does. Calling notifyDataSetChanged rebuilds the rows
 * and so refreshes those labels.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lovenc.phone.R;

class ShareAccountAdapter extends BaseAdapter {

    final ShareAccountView owner;

    ShareAccountAdapter(final ShareAccountView shareAccountView) {
        owner = shareAccountView;
    }

    @Override
    public int getCount() {
        // Fixed at two; adding a channel needs a new position in getView, updateBindState and
        // BindButtonTouchListener alike.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // All sizes are device pixels from dpToPx; each row is the full screen width and 50 dp
        // high.
        int LIST_ITEM_HEIGHT = owner.activity.dpToPx(50);
        int paddingSize = owner.activity.dpToPx(10);
        int bindBoxHeightSize = owner.activity.dpToPx(30);
        int bindBoxWidthSize = owner.activity.dpToPx(60);

        FrameLayout listItem = new FrameLayout(parent.getContext());
        listItem.setLayoutParams(new AbsListView.LayoutParams(owner.activity.getScreenWidth(), LIST_ITEM_HEIGHT));
        listItem.setBackgroundResource(R.drawable.list_cell_bg_h100);
        //account icon
        int leftIconSize = owner.activity.dpToPx(30);
        ImageView leftIcon = new ImageView(owner.activity);
        FrameLayout.LayoutParams leftIconParams = new FrameLayout.LayoutParams(leftIconSize, leftIconSize);
        leftIconParams.gravity = Gravity.TOP;
        leftIconParams.leftMargin = paddingSize;
        leftIconParams.topMargin = owner.activity.dpToPx(10);
        leftIcon.setLayoutParams(leftIconParams);
        listItem.addView(leftIcon);
        //account texts - (1)account info(linearLayout); (2)account name(textView); (3)account sub medium(textView)
        final int infoSize = owner.activity.getScreenWidth() - leftIconParams.width - bindBoxWidthSize - paddingSize * 4;
        LinearLayout aboutInfo = new LinearLayout(owner.activity);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(infoSize, LIST_ITEM_HEIGHT);
        infoParams.gravity = Gravity.LEFT;
        // Starts the text block past the icon plus a padding on each side of it, 45 + 2*15 = 75 px
        // in that example.
        infoParams.leftMargin = leftIconParams.width + paddingSize * 2;
        aboutInfo.setLayoutParams(infoParams);
        listItem.addView(aboutInfo);

        TextView accountName = new TextView(owner.activity);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LIST_ITEM_HEIGHT);
        nameParams.gravity = Gravity.LEFT;
        accountName.setTextColor(Color.argb(255, 100, 100, 100));
        accountName.setTextSize(16);
        accountName.setGravity(Gravity.CENTER_VERTICAL);
        accountName.setLayoutParams(nameParams);
        aboutInfo.addView(accountName);

        TextView subMedium = new TextView(owner.activity);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LIST_ITEM_HEIGHT);
        subParams.gravity = Gravity.LEFT;
        subParams.leftMargin = paddingSize;
        subMedium.setTextColor(Color.argb(255, 100, 100, 100));
        subMedium.setTextSize(14);
        subMedium.setGravity(Gravity.CENTER_VERTICAL);
        subMedium.setLayoutParams(subParams);
        aboutInfo.addView(subMedium);
        //the bind button
        FrameLayout bindBox = new FrameLayout(owner.getContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(bindBoxWidthSize, bindBoxHeightSize);
        params1.gravity = Gravity.RIGHT;
        // Centres the 30 dp button vertically in the 50 dp row: (75 - 45) / 2 = 15 px at that
        // scale.
        params1.topMargin = (LIST_ITEM_HEIGHT - bindBoxHeightSize) / 2;
        params1.rightMargin = owner.activity.dpToPx(10);
        bindBox.setLayoutParams(params1);
        listItem.addView(bindBox);
        bindBox.setBackgroundResource(R.drawable.button_box_white);

        TextView bindTextView = new TextView(owner.activity);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        params2.gravity = Gravity.CENTER;
        bindTextView.setLayoutParams(params2);
        bindTextView.setTextColor(Color.argb(255, 100, 100, 100));
        bindTextView.setTextSize(14);
        bindTextView.setGravity(Gravity.CENTER);
        bindBox.addView(bindTextView);

        // Writes the bound user name and the bind or logout label from the share service's current
        // state; BindButtonTouchListener reads that label back on release.
        owner.updateBindState(position, subMedium, bindTextView);

        bindBox.setOnTouchListener(new BindButtonTouchListener(this, bindBox, bindTextView, position, subMedium));
        // Other positions would get no icon or name, but getCount keeps positions to 0 and 1.
        if (position == 0) {
            leftIcon.setBackgroundResource(R.drawable.sina_weibo);
            accountName.setText("新浪微博");
        } else if (1 == position) {
            leftIcon.setBackgroundResource(R.drawable.tencent_weibo);
            accountName.setText("腾讯微博");
        }

        return listItem;
    }
}
