package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.ui.widget.ContentState;
import com.elbevia.icity.phone.ui.widget.ContentStateListener;

/** Reloads the page when the hint view reports a load failure. */
class RetryLoadListener implements ContentStateListener {
    final BrowserClient owner;

    RetryLoadListener(BrowserClient owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(ContentState state) {
        // Only the load-failed state triggers a reload; other state changes are ignored.
        if (state == ContentState.Content_Loadfailed) {
            this.owner.host.reload();
        }
    }
}
