/*
 * Background step and follow-up for a PageView whose image file is not yet on disk. compute hands
 * the page's path and name to FileUtils.downloadToFile. onResult checks the path itself, decodes
 * the file, marks the page loaded and fades the spinner out, and AnimationEndListener finishes the
 * swap.
 */
package com.elbevia.icity.phone.ui.widget;

import android.graphics.Bitmap;

import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

class PageLoadCallback implements Task {
    final PageView pageView;
    PageLoadCallback(PageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public int compute() {
        FileUtils.downloadToFile(pageView.data.path, pageView.data.name);
        // The return value carries nothing; onResult ignores its key and checks the file instead.
        return 0;
    }

    @Override
    public void onResult(int key) {
        // If the file is still absent or fails to decode, nothing changes and the spinner shown by
        // loadImage stays up.
        if (new File(pageView.data.path).exists()) {
            Bitmap bitmap = CommonUtils.decodeSampledBitmap(pageView.data.path);
            if (bitmap != null) {
                pageView.loaded = true;
                pageView.image.setBitmap(bitmap, true, true);
                pageView.image.invalidate();
                // The bitmap is set before the fade, so it is ready when AnimationEndListener
                // makes the hidden image visible.
                pageView.progress.startAnimation(ViewAnimations
                        .createAlphaAnimation(1.0f, 0.0f, pageView.progress, new AnimationEndListener(this)));
            }
        }
    }
}
