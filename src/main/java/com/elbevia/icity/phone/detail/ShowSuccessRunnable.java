/*
 * Posted 1500 ms after a successful submit; asks the message center to refresh its kindTwo item.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.MessageCenter;

class ShowSuccessRunnable implements Runnable {
    SubmitCommentTask task;

    ShowSuccessRunnable(SubmitCommentTask since) {
        this.task = since;
    }

    @Override
    public void run() {
        ContentManager.getInstance().getMessageCenter()
                .refreshItem(MessageCenter.kindTwo);
    }
}
