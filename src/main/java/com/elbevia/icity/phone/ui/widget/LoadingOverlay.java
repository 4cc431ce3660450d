/*
 * Full-size frame holding one centred indeterminate spinner, hidden by fading out. The width and
 * height passed in serve only to centre the spinner with margins. fadeOut installs a
 * BlockingTouchListener and runs a 1-to-0 alpha animation; through OverlayHideListener the overlay
 * becomes GONE when it finishes, and a GONE overlay ignores later fadeOut calls.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.lovenc.phone.R;

/**
 * 加载过程中加载圈
 *
 */
public class LoadingOverlay extends FrameLayout {
    private AppPhoneActivity activity;
    private int width;
    private int height;

    public LoadingOverlay(Context context, int w, int h) {
        super(context);
        // The context must be an AppPhoneActivity, since dpToPx is called on it; any other context
        // throws ClassCastException here.
        activity = (AppPhoneActivity) context;
        width = w;
        height = h;
        addSpinner();
    }

    protected void addSpinner() {
        int loaderHeight = this.activity.dpToPx(25);
        int innerHeight = this.activity.dpToPx(100);
        int innerWidth = this.activity.dpToPx(50);
        int spinnerWidth = this.activity.dpToPx(5);
        ProgressBar spinner = new ProgressBar(this.activity);
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(loaderHeight, loaderHeight);
        spinnerParams.gravity = Gravity.TOP;
        // TOP gravity with both margins centres the square spinner: width 480 and a 50 px spinner
        // give a left margin of 215.
        spinnerParams.leftMargin = (this.width - loaderHeight) / 2;
        spinnerParams.topMargin = (this.height - loaderHeight) / 2;
        spinner.setLayoutParams(spinnerParams);
        spinner.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress_color_gray));
        addView(spinner);

    }

    public void fadeOut() {
        if (this.getVisibility() != View.GONE) {
            this.setOnTouchListener(new BlockingTouchListener(this));
            Animation fade = ViewAnimations.createAlphaAnimation(1.0F, 0.0F, this, new OverlayHideListener(this));
            this.startAnimation(fade);
        }
    }
}
