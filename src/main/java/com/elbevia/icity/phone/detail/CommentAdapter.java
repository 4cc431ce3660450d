/*
 * Feeds the panel's comment list to its ListView. It reads the panel's comments and hasMore fields
 * on every call rather than holding its own copy, so the panel must call notifyDataSetChanged
 * after replacing them. Rows past the comment count become a load-more view; the others reuse
 * CommentItemView instances.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevia.icity.phone.channel.LoadMoreView;

class CommentAdapter extends BaseAdapter {
    CommentPanel panel;

    CommentAdapter(CommentPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        // No loaded list gives an empty ListView.
        if (panel.comments == null) {
            return 0;
        } else {
            // With hasMore set, one extra trailing row is counted. For 10 comments that is 11
            // rows, and row 10 is the load-more view.
            if (panel.hasMore) {
                return panel.comments.size() + 1;
            } else {
                return panel.comments.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        if (position < panel.comments.size()) {
            return panel.comments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions at or past the comment count are the extra row that getCount adds.
        View view = null;
        // 加载显示
        if (position >= panel.comments.size()) {
            view = new LoadMoreView(panel.activity);
        } else {
            // Only a recycled CommentItemView is reused; a load-more view is never rebound.
            if (convertView != null && convertView instanceof CommentItemView) {
                view = (CommentItemView) convertView;
            } else {
                view = new CommentItemView(panel, panel.getContext());
            }
            ((CommentItemView) view).bind(panel.comments.get(position));
        }
        return view;
    }
}
