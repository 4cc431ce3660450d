/*
 * Holds a single centred, 25dp indeterminate progress spinner. MessageAdapter places this row at
 * the top of the list while more pages exist, with the spinner hidden. MessageScrollListener shows
 * the spinner once the row scrolls into view.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lovenc.phone.R;

class LoadingFooterView extends FrameLayout
{
    final MessageView owner;
    ProgressBar progressBar;

    public LoadingFooterView(MessageView newsClass, Context context) {
        super(context);
        owner = newsClass;

        int size = owner.activity.dpToPx(25);
        progressBar = new ProgressBar(owner.activity);
        FrameLayout.LayoutParams waitingLP = new FrameLayout.LayoutParams(size, size);
        waitingLP.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(waitingLP);
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress_color_gray));

        this.addView(progressBar);
    }
}
