/*
 * Gives the locate button a pressed image and a released image, and on release starts locating
 * through MapPage.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lovenc.phone.R;

class MyLocationTouchListener implements View.OnTouchListener {

    final MapPage page;
    private final ImageView locateButton;

    MyLocationTouchListener(MapPage page, ImageView locateButton) {
        this.page = page;
        this.locateButton = locateButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                locateButton.setBackgroundResource(R.drawable.button_mylocation_gray);
                break;
            case MotionEvent.ACTION_UP:
                locateButton.setBackgroundResource(R.drawable.button_mylocation_black);
                // Nothing happens on release unless page.acquire(500) returns true.
                if (page.acquire(500)) {
                    // The progress message appears only before locating has started, and
                    // LocationUpdateListener hides it when a fix arrives.
                    if (page.locationData == null) {
                        page.activity.showMessage("获取我的位置...", true);
                    }
                    page.startLocating();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                locateButton.setBackgroundResource(R.drawable.button_mylocation_black);
                break;
        }
        // Returning true consumes ACTION_DOWN, which Android requires before this listener can
        // receive the later ACTION_UP and ACTION_CANCEL.
        return true;
    }
}
