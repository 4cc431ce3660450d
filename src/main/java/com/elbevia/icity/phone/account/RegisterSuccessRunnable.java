/*
 * Forwards the page's registration result to the page callback as a register-success event;
 * nothing happens when no callback is set.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class RegisterSuccessRunnable implements Runnable {
    final RegisterTask task;

    RegisterSuccessRunnable(RegisterTask task) {
        this.task = task;
    }

    public void run() {
        if (this.task.owner.page.callback != null) {
            PageEvent localPageEvent = new PageEvent();
            localPageEvent.type = PageEventType.PF_USERREGISTER_REGISTERSUCCESS;
            localPageEvent.data = this.task.owner.page.result;
            this.task.owner.page.callback.onPageEvent(localPageEvent);
        }
    }
}
