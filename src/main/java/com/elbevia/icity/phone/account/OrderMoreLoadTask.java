/*
 * Fetches the next page of orders for the selected tab and appends it to the page's list, then
 * updates paging state, refreshes the adapter and clears loading.
 */
package com.elbevia.icity.phone.account;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.model.ItemListResult;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.ContentManager;

class OrderMoreLoadTask extends AsyncTask {
    final OrderListPage outer;
    private final UserInfo userInfo;

    OrderMoreLoadTask(OrderListPage orderlistpage, UserInfo userinfo)
    {
      outer = orderlistpage;
      userInfo = userinfo;
    }

    protected ItemListResult fetchMoreOrders(Void avoid[])
    {
        // Uses the same tab filter as OrderLoadTask.
        String s = outer.selectedTab != 0 ? "0" : "10";
        // Page numbers start at 1.
        String s1 = (new StringBuilder(String.valueOf(outer.loadedCount / OrderListPage.PAGE_SIZE + 1))).toString();
        return ContentManager.getInstance().getOrderList(userInfo.userName, userInfo.hashPassword, s, s1);
    }

    protected void onMoreOrdersLoaded(ItemListResult itemlistresult)
    {
        // A failed fetch appends nothing; since loadedCount already equals the list size,
        // updatePagingState then turns paging off.
        if(itemlistresult != null && itemlistresult.status != null && itemlistresult.status.id.equals("0"))
            outer.orders.addAll(itemlistresult.items);
        outer.updatePagingState();
        outer.refreshAdapter();
        outer.loading = false;
    }

    @Override
    protected Object doInBackground(Object... aobj) {
        return fetchMoreOrders((Void [])aobj);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onMoreOrdersLoaded((ItemListResult)result);
    }
}
