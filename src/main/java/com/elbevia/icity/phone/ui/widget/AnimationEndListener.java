/*
 * Passed by PageLoadCallback to the progress bar's fade-out animation; onFinished shows the page
 * image and sets the spinner to GONE so it no longer takes layout space.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class AnimationEndListener implements FinishCallback {
    final PageLoadCallback owner;
    AnimationEndListener(PageLoadCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onFinished(View view) {
        owner.pageView.image.setVisibility(View.VISIBLE);
        owner.pageView.progress.setVisibility(View.GONE);
    }

}
