/*
 * Loads the first page of orders for the selected tab. doInBackground runs fetchOrders on a worker
 * thread, and onPostExecute passes the result to onOrdersLoaded on the UI thread. onOrdersLoaded
 * removes the progress view and then shows a retry hint, an empty hint or the list.
 */
package com.elbevia.icity.phone.account;

import android.os.AsyncTask;
import android.view.View;

import com.elbevia.icity.phone.a.b.model.ItemListResult;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.ProgressView;

class OrderLoadTask extends AsyncTask
{
    final OrderListPage outer;
    private final UserInfo userInfo;

    OrderLoadTask(OrderListPage orderlistpage, UserInfo userinfo)
    {
        super();
        outer = orderlistpage;
        userInfo = userinfo;
    }

    protected ItemListResult fetchOrders(Void avoid[])
    {
        // Tab 0 sends the filter "10" and any other tab "0"; the page number is always "1".
        String s = outer.selectedTab != 0 ? "0" : "10";
        return ContentManager.getInstance().getOrderList(userInfo.userName, userInfo.hashPassword, s, "1");
    }

    protected void onOrdersLoaded(ItemListResult itemlistresult)
    {
        ProgressView.removeProgressView(outer.listContainer);
        // Anything other than a status id of "0" counts as failure, and so does a missing result
        // or status.
        if(itemlistresult == null || itemlistresult.status == null || !itemlistresult.status.id.equals("0"))
        {
            // The retry listener calls reloadOrders when the hint reports Content_Loadfailed.
            HintView.showHintView(outer.listContainer, ContentState.Content_Loadfailed, new OrderRetryListener(this));
            outer.loading = false;
        } else
        {
            // A successful result replaces the whole list rather than appending to it.
            outer.orders = itemlistresult.items;
            if(outer.orders != null && outer.orders.size() >= 1)
            {
                outer.orderList.setVisibility(View.VISIBLE);
                // Paging state is updated before the adapter refresh because getCount reads
                // hasMorePages to decide on the load-more row.
                outer.updatePagingState();
                outer.refreshAdapter();
                outer.orderList.setSelection(0);
                outer.loading = false;
                return;
            }
            HintView.showHintView(outer.listContainer, ContentState.Content_Empty, null);
        }
    }

    @Override
    protected Object doInBackground(Object... aobj) {
        return fetchOrders((Void [])aobj);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onOrdersLoaded((ItemListResult)result);
    }
}
