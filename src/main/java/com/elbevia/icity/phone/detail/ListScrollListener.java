/*
 * Closes the keyboard when the user starts dragging the suggestion list.
 */
package com.elbevia.icity.phone.detail;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollListener implements OnScrollListener {
    final SearchPanel panel;

    ListScrollListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag closes the keyboard; a fling that follows it or the list coming to
        // rest changes nothing.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                panel.hideKeyboard();
                break;
        }
    }

}
