package com.elbevia.icity.phone.account;

/**
 * Runnable that asks the host page's activity to hide its message, just as OrderRefreshTask does.
 */
class OrderReloadTask implements Runnable {
    final PasswordChangedClient outer;

    OrderReloadTask(PasswordChangedClient passwordchangedclient)
    {
      outer = passwordchangedclient;
    }

    @Override
    public void run()
    {
        outer.page.activity.hideMessage();
    }
}
