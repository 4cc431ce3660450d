/*
 * Ends the cover fade-in started by CoverDownloadCallback: once the animation finishes, onFinished
 * clears it from the owning row's cover image.
 */
package com.elbevia.icity.phone.account;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class AnimationEndClearListener implements FinishCallback {
    final CoverDownloadCallback outer;

    AnimationEndClearListener(CoverDownloadCallback coverdownloadcallback)
    {
      outer = coverdownloadcallback;
    }

    @Override
    public void onFinished(View view)
    {
        outer.outer.coverImage.clearAnimation();
    }
}
