/*
 * Starts a slide animation on an item from a given start point, with the offset measured against
 * the item's current margins and a duration derived from the grid's animDuration.
 */
package com.elbevia.icity.phone.channel;

import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.ui.ViewAnimations;

class SlideStartRunnable implements Runnable {
    final DragSortGridView owner;
    private final Point startPoint;
    private final FrameLayout.LayoutParams layoutParams;
    private final ItemView itemView;

    SlideStartRunnable(DragSortGridView owner, Point startPoint, FrameLayout.LayoutParams layoutParams, ItemView itemView) {
        this.owner = owner;
        this.startPoint = startPoint;
        this.layoutParams = layoutParams;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        // The offsets are the start point minus the current margins; e.g. start (200,40) and
        // margins (100,40) give (100,0).
        TranslateAnimation slideAnimation = ViewAnimations.createSlideAnimation(
                startPoint.x - layoutParams.leftMargin, startPoint.y - layoutParams.topMargin, itemView, null);

        // Runs 100 ms shorter than animDuration; e.g. 300 gives 200 ms.
        slideAnimation.setDuration(owner.animDuration - 100);
        itemView.startAnimation(slideAnimation);
    }
}
