package com.elbevia.icity.phone.account;

/**
 * Runnable that asks the host page's activity to hide its message; it keeps no state of its own.
 */
class OrderRefreshTask implements Runnable {
    final PasswordChangedClient outer;

    OrderRefreshTask(PasswordChangedClient passwordchangedclient)
    {
      outer = passwordchangedclient;
    }

    @Override
    public void run()
    {
        outer.page.activity.hideMessage();
    }
}
