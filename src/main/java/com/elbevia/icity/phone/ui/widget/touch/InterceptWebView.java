/*
 * WebView that watches each gesture's first movement. A shallow rightward start becomes a
 * horizontal swipe: its moves go only to the TouchListener, and its release reaches the WebView as
 * a cancel. Other gestures pass to the WebView unchanged, and down and release are also copied to
 * the listener.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.elbevia.icity.phone.core.TouchListener;

public class InterceptWebView extends WebView {
    private float downX;
    private float downY;
    private boolean firstMove;
    private boolean horizontal;
    private TouchListener touchListener;

    public InterceptWebView(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                firstMove = true;
                horizontal = false;
                downX = event.getRawX();
                downY = event.getRawY();
                if (touchListener != null) {
                    touchListener.onTouch(event);
                }
                return super.onTouchEvent(event);
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The same event object then goes to the listener, so it sees the cancel as well.
                if (horizontal) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (touchListener != null) {
                    touchListener.onTouch(event);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE: {
                // A move with no displacement returns true without reaching the WebView.
                if (event.getRawY() != downY || event.getRawX() != downX) {
                    if (firstMove) {
                        firstMove = false;
                        // Only the first displaced move classifies. Rightward 10 with vertical 5
                        // gives 0.5, a swipe; vertical 6 gives 0.6, not. A start with no
                        // horizontal change divides by zero, gives infinity and stays
                        // non-horizontal.
                        float k = Math.abs(event.getRawY() - downY)
                                / (event.getRawX() - downX);
                        // 斜率小于约 tan(30°) 且向右滑动时视为横向滑动
                        if (k < 0.577305
                                && k >= 0 && event.getRawX() > downX) {
                            horizontal = true;
                        }
                    }
                    // Once horizontal, every later move of the gesture skips the WebView.
                    if (!horizontal) {
                        return super.onTouchEvent(event);
                    } else {
                        if (touchListener != null) {
                            touchListener.onTouch(event);
                        }
                    }
                }
            }
        }
        return true;
    }
}
