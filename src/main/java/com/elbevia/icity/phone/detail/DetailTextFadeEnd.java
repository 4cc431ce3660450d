/*
 * Ends the thumbnail's fade-in from DetailDownloadCallback by clearing the thumbnail view's
 * animation; it acts on the thumbnail image, not on text.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

/**
 * 可视化的图片条目的小图淡入动画结束回调
 */
class DetailTextFadeEnd implements FinishCallback {

    final DetailDownloadCallback page;

    DetailTextFadeEnd(DetailDownloadCallback p) {
        page = p;
    }

    @Override
    public void onFinished(View v) {
        page.page.thumbImage.clearAnimation();
    }

}
