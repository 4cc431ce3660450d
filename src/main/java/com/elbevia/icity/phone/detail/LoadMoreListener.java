/*
 * Starts the next page when the list is scrolled to its bottom and hasMore says another page may
 * exist.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.touch.BottomListener;

class LoadMoreListener implements BottomListener{
    CommentPanel panel;
    
    LoadMoreListener(CommentPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onBottomReached() {
        if (panel.hasMore) {
            panel.loadMore();
        }
    }
}
