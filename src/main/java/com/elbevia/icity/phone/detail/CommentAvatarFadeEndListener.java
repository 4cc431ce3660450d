/*
 * Clears the finished fade-in animation from the avatar view of the download callback's row, so
 * the view keeps no animation once the fade ends.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class CommentAvatarFadeEndListener implements FinishCallback {
    CommentAvatarDownloadCallback callback;

    CommentAvatarFadeEndListener(CommentAvatarDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished(View view) {
        callback.itemView.avatarView.clearAnimation();
    }
}
