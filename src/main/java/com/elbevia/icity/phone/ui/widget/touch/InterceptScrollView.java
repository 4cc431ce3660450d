/*
 * ScrollView with InterceptListView's touch handling but no bottom detection. Move, up and cancel
 * events go first to registered TouchReceivers. A shallow rightward first movement makes the
 * gesture a horizontal swipe: its moves go to the TouchListener and its release becomes a cancel.
 * onInterceptTouchEvent is not overridden, so the ScrollView may still take a gesture from its
 * children by the usual rules.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.elbevia.icity.phone.core.TouchListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptScrollView extends ScrollView implements
		TouchDispatchListener {
	private boolean firstMove;
	private boolean horizontal;
	private float downX;
	private float downY;
	private TouchListener touchListener;
	/**
	 * Copy-on-write, so receivers can unregister themselves while dispatchToReceivers iterates.
	 */
	private CopyOnWriteArrayList touchReceivers = new CopyOnWriteArrayList();

	public InterceptScrollView(Context context) {
		super(context);
	}

	protected void dispatchToReceivers(MotionEvent event) {
		if (touchReceivers.size() >= 1) {
			Iterator iterator = touchReceivers.iterator();
			do {
				if (!iterator.hasNext())
					break;
				((TouchReceiver) iterator.next()).receiveTouch(event);
			} while (true);
		}
	}

	public void setTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	@Override
	public void addTouchReceiver(TouchReceiver receiver) {
		// Equal receivers are stored once.
		if (touchReceivers.indexOf(receiver) < 0)
			touchReceivers.add(receiver);
	}

	@Override
	public void removeTouchReceiver(TouchReceiver receiver) {
		if (touchReceivers.indexOf(receiver) > -1)
			touchReceivers.remove(receiver);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Down is skipped; receivers sign up during their own down handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			dispatchToReceivers(event);
			break;
		}
		return super.dispatchTouchEvent(event);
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
                // A cancel keeps the ScrollView from handling the end of a sideways swipe as a
                // normal release.
                if (horizontal) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (touchListener != null) {
                    touchListener.onTouch(event);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE: {
                // Only moves that change position are classified; others return true without
                // scrolling.
                if (event.getRawY() != downY || event.getRawX() != downX) {
                    if (firstMove) {
                        firstMove = false;
                        // The first displaced move fixes the direction: vertical 5 over rightward
                        // 10 gives 0.5, a swipe. Any leftward or purely vertical start leaves the
                        // gesture vertical.
                        float k = Math.abs(event.getRawY() - downY)
                                / (event.getRawX() - downX);
                        // 斜率小于约 tan(30°) 且向右滑动时视为横向滑动
                        if (k < 0.577305
                                && k >= 0 && event.getRawX() > downX) {
                            horizontal = true;
                        }
                    }
                    // Horizontal moves bypass super, so nothing scrolls while the listener tracks
                    // the swipe.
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
