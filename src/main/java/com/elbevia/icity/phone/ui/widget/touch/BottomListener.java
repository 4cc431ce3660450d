/*
 * InterceptListView.onScroll reports it once per first-visible position while the last row is
 * visible.
 */
package com.elbevia.icity.phone.ui.widget.touch;

public interface BottomListener {
    /**
     * ListView滑到底部的事件监听器
     */
    void onBottomReached();
}
