/*
 * Marks the dragged item as selected once a finish callback fires, reaching it through the owner's
 * owner and doing nothing when nothing is dragged.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class ActionClickListener implements FinishCallback {
    final FadeRunnable owner;

    ActionClickListener(FadeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(View view) {
        if (owner.owner.draggedItem != null)
            owner.owner.draggedItem.selected = true;
    }
}
