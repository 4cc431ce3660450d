/*
 * Full-screen page for one photo: a zoomable image under a small centred spinner. The constructor
 * builds both children and calls loadImage. loadImage decodes the photo at once when its file
 * exists, or hands a PageLoadCallback to AsyncTaskRunner. The loaded flag records success and
 * decides which child is shown. PagerView lays these side by side and reaches the image through
 * getImage.
 */
package com.elbevia.icity.phone.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.io.File;

public class PageView extends FrameLayout {
    ZoomImageView image;
    ProgressBar progress;
    PhotoInfo data;
    /**
     * Becomes true only after a successful decode; the image's visibility follows it, and
     * PagerView checks that visibility before allowing zoom.
     */
    public boolean loaded = false;

    public PageView(Context context, PhotoInfo data) {
        super(context);
        this.data = data;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        float densityFactor = metrics.density;
        image = new ZoomImageView(context);
        // A density of zero or below is skipped, so no scale factor is set here.
        if (densityFactor > 0.0f) {
            image.setScaleFactor(densityFactor);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP;
        image.setLayoutParams(layoutParams);
        addView(image);

        progress = new ProgressBar(context);
        // Fixed at 40 by 40 pixels, not scaled by density.
        layoutParams = new LayoutParams(40, 40);
        layoutParams.gravity = Gravity.CENTER;
        progress.setLayoutParams(layoutParams);
        progress.setIndeterminateDrawable(getContext().getResources()
                .getDrawable(R.drawable.progress_color_white));

        addView(progress);
        // Loading starts during construction, so the page shows either the image or the spinner as
        // soon as it is added.
        loadImage();
    }

    public ZoomImageView getImage() {
        return image;
    }
    /**
     * With null data or a failed decode, loaded keeps its previous value and the spinner stays
     * visible; nothing here ever resets loaded to false.
     */
    public void loadImage() {
        progress.setVisibility(View.VISIBLE);
        if (data != null) {
            if (!new File(data.path).exists()) {
                AsyncTaskRunner.getInstance().execute(new PageLoadCallback(this));
            } else {
                Bitmap bitmap = CommonUtils.decodeSampledBitmap(data.path);
                if (bitmap != null) {
                    loaded = true;
                    image.setBitmap(bitmap, true, true);
                }
            }
        }
        // While a download is pending this hides the image; PageLoadCallback reverses it when the
        // file arrives.
        if (loaded) {
            image.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // After FrameLayout's own pass, the image is laid out again from the top-left corner,
        // overriding the bounds FrameLayout gave it.
        super.onLayout(changed, left, top, right, bottom);
        image.layout(0, 0, right - left, bottom);
    }
}
