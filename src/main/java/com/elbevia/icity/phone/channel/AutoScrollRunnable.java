/*
 * Scrolls the grid while an item is dragged past its top or bottom edge, moving the dragged item
 * by the same amount so it stays under the finger. start posts the first run on the handler, and
 * each run re-posts itself about 60 times a second while repeating holds. stop clears both flags
 * and removes pending posts. A run ends the loop by itself once the item leaves the edge zone, the
 * scroll limit is hit, speed is zero or no item is dragged.
 */
package com.elbevia.icity.phone.channel;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class AutoScrollRunnable implements Runnable {
    final DragSortGridView owner;
    private final Handler handler;
    /**
     * Pixels per tick: negative scrolls up, positive scrolls down, zero stops on the next run.
     */
    int speed;
    boolean repeating;
    boolean running;

    public AutoScrollRunnable(DragSortGridView owner, Handler handler, int speed) {
        this.owner = owner;
        this.running = false;
        this.repeating = true;
        this.handler = handler;
        this.speed = speed;
    }

    public void stop() {
        running = false;
        repeating = false;
        handler.removeCallbacks(this);
    }

    public void start() {
        running = true;
        repeating = true;
        handler.post(this);
    }

    @Override
    public void run() {
        if (owner.draggedItem != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) owner.draggedItem.getLayoutParams();
            ViewGroup.LayoutParams containerParams = owner.itemContainer.getLayoutParams();

            if (speed < 0) {
                // Center of the item relative to the visible top is above zero, and there is still
                // scroll left; e.g. topMargin 40, scrollY 200, itemHeight 100 gives
                // 40-200+50=-110, so with speed -10 the scroll goes to 190 and topMargin to 30.
                if (layoutParams.topMargin - owner.getScrollY() + owner.itemHeight / 2 < 0 && owner.getScrollY() > 0) {
                    owner.scrollBy(0, speed);
                    layoutParams.topMargin += speed;

                    // Lets at most half the item go above the container top.
                    if (layoutParams.topMargin < -owner.itemHeight / 2)
                        layoutParams.topMargin = -owner.itemHeight / 2;

                    owner.draggedItem.setLayoutParams(layoutParams);
                } else {
                    stop();
                }
            } else if (speed > 0) {
                // Center below the visible bottom, and the item's center still inside the
                // container, so scrolling never runs past the content.
                if (layoutParams.topMargin - owner.getScrollY() + owner.itemHeight / 2 > owner.viewHeight
                        && layoutParams.topMargin + owner.itemHeight / 2 < containerParams.height) {
                    owner.scrollBy(0, speed);
                    layoutParams.topMargin += speed;

                    // Keeps the item's center at or above the container's bottom edge.
                    if (layoutParams.topMargin > containerParams.height - owner.itemHeight / 2)
                        layoutParams.topMargin = containerParams.height - owner.itemHeight / 2;

                    owner.draggedItem.setLayoutParams(layoutParams);
                } else {
                    stop();
                }
            } else {
                stop();
            }
        } else {
            stop();
        }

        // 1000/60 is integer division, so the delay is 16 ms.
        if (repeating)
            handler.postDelayed(this, 1000 / 60);
        else
            stop();
    }
}
