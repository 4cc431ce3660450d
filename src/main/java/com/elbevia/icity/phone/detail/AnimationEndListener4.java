package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class AnimationEndListener4 implements FinishCallback {
    AvatarDownloadCallback2 callback;

    AnimationEndListener4(AvatarDownloadCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished(View view) {
        callback.itemView.avatarView.clearAnimation();
    }
}
