/*
 * Publish button handler: shows the pressed background while held and, on release, emits a
 * bottom-back page event and then posts the share 500 ms later.
 */
package com.elbevia.icity.phone.channel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

class PublishButtonTouchListener implements View.OnTouchListener {
    final PostComposer composer;
    private final FrameLayout button;

    PublishButtonTouchListener(PostComposer composer, FrameLayout button) {
        this.composer = composer;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setBackgroundResource(R.drawable.button_box_white_down);
                break;
            case MotionEvent.ACTION_CANCEL:
                button.setBackgroundResource(R.drawable.button_box_white);
                break;
            case MotionEvent.ACTION_UP:
                button.setBackgroundResource(R.drawable.button_box_white);

                // Nothing happens unless acquire(500L) returns true; the background is reset
                // either way.
                if (composer.acquire(500L)) {
                    // The page event is skipped when no callback is set, but the share is still
                    // posted.
                    if (composer.callback != null) {
                        PageEvent evt = new PageEvent();
                        evt.type = PageEventType.PF_BOTTOM_BACK;
                        composer.callback.onPageEvent(evt);
                    }

                    // ShareRunnable runs 500 ms after the page event, on the composer's message
                    // queue.
                    composer.postDelayed(new ShareRunnable(this), 500);
                }
                break;
        }

        // Consumes every event so the UP that triggers publishing is delivered here.
        return true;
    }
}
