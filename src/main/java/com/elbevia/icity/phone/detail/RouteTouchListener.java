/*
 * Gives the route button a pressed image and a released image. On release it either asks MapPage
 * for a driving route or tells the user that a location is needed first.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lovenc.phone.R;

class RouteTouchListener implements View.OnTouchListener {

    final MapPage page;

    private final ImageView routeButton;

    RouteTouchListener(MapPage page, ImageView routeButton) {
        this.page = page;
        this.routeButton = routeButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                routeButton.setBackgroundResource(R.drawable.button_route_gray);
                break;
            case MotionEvent.ACTION_UP:
                routeButton.setBackgroundResource(R.drawable.button_route_black);
                // A release is acted on only when page.acquire(500) returns true.
                if (page.acquire(500)) {
                    // locationData stays null until startLocating has run once, so this checks
                    // that locating was started before a search is made.
                    if (page.locationData != null) {
                        page.activity.showMessage("获取路线...", true);
                        page.searchRoute();
                    }
                    else {
                        page.activity.showMessage("请先获取当前位置", false);
                        // This hint is not a progress message, and it is hidden again through
                        // hideMessageLater(500).
                        page.activity.hideMessageLater(500);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                routeButton.setBackgroundResource(R.drawable.button_route_black);
                break;
        }
        return true;
    }
}
