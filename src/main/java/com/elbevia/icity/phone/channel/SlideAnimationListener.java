/*
 * When an animation ends, moves the item at the grid's dropIndex to its computed grid position and
 * clears the animation, so its layout matches where it should rest.
 */
package com.elbevia.icity.phone.channel;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class SlideAnimationListener implements Animation.AnimationListener {
    final DragSortGridView owner;

    SlideAnimationListener(DragSortGridView owner) {
        this.owner = owner;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // dropIndex must be a valid index into items; the cast expects an ItemView there.
        ItemView itemView = (ItemView) owner.items.get(owner.dropIndex);
        Point dropTarget = owner.getPositionOf(owner.dropIndex);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        layoutParams.leftMargin = dropTarget.x;
        layoutParams.topMargin = dropTarget.y;
        itemView.setLayoutParams(layoutParams);
        // The margins are set first and the animation cleared after, so the item has already been
        // moved when the animation is cleared.
        itemView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
