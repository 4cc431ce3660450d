/*
 * Copies the editor text into the activity's share object, then shows a message and publishes
 * through the channel that matches the composer's share target.
 */
package com.elbevia.icity.phone.channel;

import com.elbevia.icity.phone.core.weibo.ShareChannel;

class ShareRunnable implements Runnable {
    final PublishButtonTouchListener listener;

    ShareRunnable(PublishButtonTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The text as edited in the composer is what gets published.
        listener.composer.activity.getWeiboShare().setContent(listener.composer.contentEditor.getText().toString());
        // Only TENCENT_WEIBO and SINA_WEIBO publish; any other target just stores the text.
        if (listener.composer.shareTarget == ShareChannel.TENCENT_WEIBO) {
            listener.composer.activity.showMessage("分享到腾讯微博", true);
            listener.composer.activity.getWeiboShare().publishTencent();
        } else if (listener.composer.shareTarget == ShareChannel.SINA_WEIBO) {
            listener.composer.activity.showMessage("分享到新浪微博", true);
            listener.composer.activity.getWeiboShare().publishSina();
        }
    }
}
