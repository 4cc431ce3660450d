/*
 * Sends PF_USERINFOBASICEDIT_UPDATESUCCESS to the profile page's callback. The page is reached
 * through the task, then the save listener, then the page itself. The callback is checked when the
 * runnable runs, not when it is posted.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class UpdateSuccessRunnable implements Runnable {

    final SubmitProfileTask owner;

    UpdateSuccessRunnable(SubmitProfileTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.owner.callback != null) {
            PageEvent e = new PageEvent();
            e.type = PageEventType.PF_USERINFOBASICEDIT_UPDATESUCCESS;
            owner.owner.owner.callback.onPageEvent(e);
        }
    }
}
