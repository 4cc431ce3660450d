/*
 * Lets the load-failed hint restart a first-page load: on Content_Loadfailed it calls reloadOrders
 * on the page that owns the failed OrderLoadTask, and it ignores other states.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

class OrderRetryListener implements ContentStateListener {
    final OrderLoadTask outer;

    OrderRetryListener(OrderLoadTask orderloadtask)
    {
      outer = orderloadtask;
    }

    @Override
    public void onStateChanged(ContentState contentstate)
    {
        if(contentstate == ContentState.Content_Loadfailed)
            outer.outer.reloadOrders();
    }
}
