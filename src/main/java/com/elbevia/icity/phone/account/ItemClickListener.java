/*
 * Handles taps on rows of the order list, where OrderListPage registers it; onItemClick has an
 * empty body, so a tap does nothing.
 */
package com.elbevia.icity.phone.account;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final OrderListPage outer;

    ItemClickListener(OrderListPage orderlistpage)
    {
      outer = orderlistpage;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    }
}
