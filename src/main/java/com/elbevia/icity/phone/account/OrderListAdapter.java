/*
 * Feeds the page's orders list to the order ListView, adding one trailing LoadMoreView row while
 * hasMorePages is set and reusing OrderItemView rows through the recycled view.
 */
package com.elbevia.icity.phone.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevia.icity.phone.a.b.model.Order;
import com.elbevia.icity.phone.channel.LoadMoreView;

class OrderListAdapter extends BaseAdapter {

    final OrderListPage outer;

    OrderListAdapter(OrderListPage orderlistpage)
    {
      outer = orderlistpage;
    }

    @Override
    public int getCount()
    {
        // A null list gives 0 rows; 10 orders with more pages give 11, the last being the
        // load-more row.
        return outer.orders != null ? (!outer.hasMorePages ? outer.orders.size() : outer.orders.size() + 1) : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return i >= outer.orders.size() ? null : outer.orders.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        // Positions past the orders are the load-more row, created anew each time rather than
        // recycled.
        if(i >= outer.orders.size())
        {
            view1 = new LoadMoreView(outer.activity);
        } else
        {
            OrderItemView orderitemview;
            // Only an OrderItemView is reused, so a recycled LoadMoreView is never rebound as an
            // order row.
            if(view != null && (view instanceof OrderItemView))
            {
                orderitemview = (OrderItemView)view;
                view1 = orderitemview;
            } else
            {
                orderitemview = new OrderItemView(outer, outer.getContext());
                view1 = orderitemview;
            }
            orderitemview.bind((Order)outer.orders.get(i));
        }
        return view1;
    }
}
