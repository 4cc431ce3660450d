/*
 * Runs as a delayed press callback for DragSortGridView. It starts a drag only if an item is still
 * held and no newer press has changed the counter. When it does, it sets the dragging flag and
 * fades the held item from full to half opacity over 100 ms.
 */
package com.elbevia.icity.phone.channel;

import android.view.animation.AlphaAnimation;

import com.elbevia.icity.phone.ui.ViewAnimations;

class FadeRunnable implements Runnable{

	final DragSortGridView owner;
	private final int requestIndex;
	FadeRunnable(DragSortGridView owner, int requestIndex){
		this.owner=owner;
		this.requestIndex=requestIndex;
	}
	@Override
	public void run() {
		
		// requestIndex was captured when this runnable was created; if pressCounter has moved on
		// since, the runnable is stale and does nothing.
		if (owner.draggedItem != null && requestIndex == owner.pressCounter) {
			owner.isDragging = true;
			AlphaAnimation am = ViewAnimations.createAlphaAnimation(1.0f, 0.5f, owner.draggedItem, new ActionClickListener(this));
			am.setDuration(100L);
			owner.draggedItem.startAnimation(am);
		}
	
	}

}
