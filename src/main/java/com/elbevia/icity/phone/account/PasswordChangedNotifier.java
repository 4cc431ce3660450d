/*
 * Reports a successful password change by sending the page's callback a PageEvent of type
 * PF_USERINFO_CHANGEPASSWORD_SUCCESS; when no callback is set, run does nothing.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class PasswordChangedNotifier implements Runnable {
    final PasswordChangedClient outer;

    PasswordChangedNotifier(PasswordChangedClient passwordchangedclient)
    {
      outer = passwordchangedclient;
    }

    @Override
    public void run()
    {
        if(outer.page.callback != null)
        {
            PageEvent pageevent = new PageEvent();
            pageevent.type = PageEventType.PF_USERINFO_CHANGEPASSWORD_SUCCESS;
            outer.page.callback.onPageEvent(pageevent);
        }
    }
}
