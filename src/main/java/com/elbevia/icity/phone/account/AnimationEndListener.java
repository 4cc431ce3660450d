/*
 * Clears the avatar view's animation on the profile page once the fade-in started by DownloadTask
 * ends.
 */
package com.elbevia.icity.phone.account;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class AnimationEndListener implements FinishCallback {
    final DownloadTask task;

    AnimationEndListener(DownloadTask task) {
        this.task = task;
    }

    public void onFinished(View view) {
        this.task.owner.avatarView.clearAnimation();
    }
}
