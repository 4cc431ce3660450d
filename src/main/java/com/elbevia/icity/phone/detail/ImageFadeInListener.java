/*
 * Callback run when a thumbnail's animation finishes; it clears that animation from the row's
 * image view, leaving the image in its final state.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class ImageFadeInListener
    implements FinishCallback
{
    final HotListThumbnailDownloadCallback callbackOwner;
    private final NewsItemView holder;

    ImageFadeInListener(HotListThumbnailDownloadCallback thumbnaildownloadcallback, NewsItemView newsitemview)
    {
        callbackOwner = thumbnaildownloadcallback;
        holder = newsitemview;
    }

    @Override
    public void onFinished(View view)
    {
        holder.thumbView.clearAnimation();
    }
}
