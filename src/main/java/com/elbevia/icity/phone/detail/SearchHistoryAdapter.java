/*
 * Builds SearchPanel's search-history dropdown: one row per suggestion string plus a trailing row
 * labelled to clear the history. Every getView call creates a fresh row and ignores convertView.
 * Rows are sized with dpToPx and the screen width. getItem returns null and getItemId returns 0
 * for every position.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lovenc.phone.R;

/**
 * 搜索框，搜索历史适配器
 *
 */
class SearchHistoryAdapter extends BaseAdapter {

    final SearchPanel owner;

    SearchHistoryAdapter(final SearchPanel sp) {
        owner = sp;
    }

    /**
     * For example, three suggestions give four rows: positions 0 to 2 are history and position 3
     * is the clear row. A null or empty list gives none, so no lone clear row appears.
     */
    @Override
    public int getCount() {
        // one extra row for the "clear history" entry
        return owner.suggestions == null || owner.suggestions.size() < 1 ? 0 : owner.suggestions.size() + 1;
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
        // The value named horizontalPadding, dpToPx(50), is the row height here and is also
        // subtracted from the screen width for the history text.
        int horizontalPadding = owner.activity.dpToPx(50);
        LinearLayout listItem = new LinearLayout(owner.getContext());
        listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, horizontalPadding));
        // Position suggestions.size(), the extra row counted by getCount, becomes the clear row;
        // unlike history rows it gets no selector background.
        if (position >= owner.suggestions.size()) {
            TextView textView = new TextView(owner.activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setTextColor(Color.BLACK);
            textView.setText("清除搜索记录");
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            listItem.addView(textView);
        } else {
            //background
            listItem.setBackgroundResource(R.drawable.list_item_h200_selector);
            //search icon on the left
            int searchViewHeightSize = owner.activity.dpToPx(40);
            ImageView searchView = new ImageView(owner.activity);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(searchViewHeightSize, searchViewHeightSize);
            params3.gravity = Gravity.TOP;
            params3.topMargin = owner.activity.dpToPx(5);
            params3.leftMargin = owner.activity.dpToPx(5);
            searchView.setLayoutParams(params3);
            searchView.setBackgroundResource(R.drawable.search_icon_s);
            listItem.addView(searchView);
            //history text
            int textViewWidthSize = owner.activity.getScreenWidth() - horizontalPadding;
            TextView textView = new TextView(owner.activity);
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(textViewWidthSize, LinearLayout.LayoutParams.FILL_PARENT);
            params4.gravity = Gravity.LEFT;
            params4.leftMargin = owner.activity.dpToPx(5);
            textView.setLayoutParams(params4);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            // Each suggestion is cast to String; only history rows carry this tag on their text
            // view.
            textView.setText(((String) owner.suggestions.get(position)).toString());
            textView.setTag("tag.text");
            textView.setGravity(Gravity.CENTER_VERTICAL);
            listItem.addView(textView);
        }
        return listItem;
    }
}
