/*
 * Finish callback of the avatar fade-in. It reaches the avatar through AvatarDownloadCallback's
 * parent and clears that view's animation; the view passed to onFinished is not used.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

/**
 * Clears the fade-in animation from the avatar once it finishes.
 */
class UserPanelAvatarFadeEndListener implements FinishCallback {
    final AvatarDownloadCallback parent;

    UserPanelAvatarFadeEndListener(AvatarDownloadCallback avatarCallback) {
        this.parent = avatarCallback;
    }

    @Override
    public void onFinished(View view) {
        this.parent.parent.avatarView.clearAnimation();
    }
}
