/*
 * Runs when the order list reaches its bottom and asks the page for another page only while
 * hasMorePages is set.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.ui.widget.touch.BottomListener;

class LoadMoreListener implements BottomListener {
    final OrderListPage outer;

    LoadMoreListener(OrderListPage orderlistpage)
    {
      outer = orderlistpage;
    }

    @Override
    public void onBottomReached()
    {
        if(outer.hasMorePages)
            outer.loadMore();
    }
}
