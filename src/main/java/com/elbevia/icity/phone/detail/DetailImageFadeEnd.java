/*
 * Ends the cover image's fade-in from DetailDownloadCallback by clearing the cover view's
 * animation, which it reaches through that callback's page.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

/**
 * 可视化的图片条目的大图淡入动画结束回调
 */
class DetailImageFadeEnd implements FinishCallback {

    final DetailDownloadCallback page;

    DetailImageFadeEnd(DetailDownloadCallback p) {
        page = p;
    }

    @Override
    public void onFinished(View v) {
        page.page.coverImage.clearAnimation();
    }
}
