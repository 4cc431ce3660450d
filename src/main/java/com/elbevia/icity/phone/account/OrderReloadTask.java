package com.elbevia.icity.phone.account;

/**
 * Runnable that asks the host page's activity to refresh, just as OrderRefreshTask does.
 */
class OrderReloadTask implements Runnable {
    final OrderListHost outer;

    OrderReloadTask(OrderListHost orderlisthost)
    {
      outer = orderlisthost;
    }

    @Override
    public void run()
    {
        outer.page.activity.refresh();
    }
}
