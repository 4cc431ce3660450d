/*
 * Lets the load-failed hint retry: when the hint reports the failed state, the panel reloads with
 * the full-screen spinner.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

class LoadFailedRetryListener implements ContentStateListener {
    LoadCommentsTask task;

    LoadFailedRetryListener(LoadCommentsTask since) {
        this.task = since;
    }

    @Override
    public void onStateChanged(ContentState state) {
        if (state == ContentState.Content_Loadfailed) {
            task.panel.reload(true);
        }
    }
}
