/*
 * ImageView counterpart of PressableFrameLayout with the same touch sequence. On down it registers
 * with the TouchDispatchListener, then receives later events through receiveTouch. It drops the
 * press beyond the slop box and calls the ActionListener on a pressed release. Differences: only
 * resource backgrounds, a fixed slop of 2 raw pixels, and the ImagePressDelayTask,
 * ImagePressEndTask and ImageClickTask classes, posted after the same 100 ms and 30 ms delays.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PressableImageView extends ImageView
		implements
        TouchReceiver {
	boolean pressed;
	boolean touching;
	private boolean hasBackground;
	private boolean highlighted;
	private int pressedResource;
	private int normalResource;
	private float slop;
	private TouchPoint downPoint;
	private GestureDetector gestureDetector;
	private TouchDispatchListener touchListener;
	ActionListener actionListener;
    Handler handler;

	public PressableImageView(Context paramContext) {
		super(paramContext);
		pressed = false;
		hasBackground = false;
		touching = false;
		highlighted = false;
		// A move of more than 2 raw pixels on either axis from the down point drops the press.
		slop = 2.0F;
		handler = new Handler();
	}

	void setHighlighted(boolean paramBoolean) {
		// Does nothing when the state is unchanged.
		if (highlighted != paramBoolean) {
			highlighted = paramBoolean;
			if (paramBoolean) {
				setBackgroundResource(pressedResource);
			} else {
				setBackgroundResource(normalResource);
			}
		}
	}

	@Override
	public void receiveTouch(MotionEvent paramMotionEvent) {
		onTouchEvent(paramMotionEvent);
	}

	public void setTouchListener(TouchDispatchListener listener) {
		touchListener = listener;
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downPoint = new TouchPoint(paramMotionEvent);
			pressed = true;
			touching = true;
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(paramMotionEvent);
			}
			if (touchListener != null) {
				// Later events arrive only through the container's forwarding, since this method
				// returns false.
				touchListener.addTouchReceiver(this);
			}
			if (hasBackground) {
				handler.postDelayed(new ImagePressDelayTask(this), 100);
			}
			break;	
		}
		case MotionEvent.ACTION_UP: {
			touching = false;
			if (hasBackground) {
				// A release before the delayed highlight is highlighted now; both branches post
				// the same end task after 100 ms.
				if (!highlighted && pressed) {
		            setHighlighted(true);
		            invalidate();
					handler.postDelayed(new ImagePressEndTask(this), 100);
				} else if (highlighted) {
					handler.postDelayed(new ImagePressEndTask(this), 100);
				}
			}
			// Only a release that stayed inside the slop clicks; with a background the click waits
			// 30 ms.
			if ((actionListener != null) && pressed) {
				if (hasBackground) {
					postDelayed(new ImageClickTask(this), 30);
				} else {
					actionListener.onAction(actionListener);
				}
			}
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(paramMotionEvent);
			}
			if (touchListener != null) {
				touchListener.removeTouchReceiver(this);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// The first exit clears downPoint, so every later move also fails and the press stays
			// dropped.
			if (!TouchUtil.isWithinSlop(paramMotionEvent, downPoint, slop)) {
				if (gestureDetector != null) {
					gestureDetector.onTouchEvent(paramMotionEvent);
				}
				downPoint = null;
				pressed = false;
				if (hasBackground) {
					setHighlighted(false);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			touching = false;
			if (hasBackground) {
				setHighlighted(false);
			}
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(paramMotionEvent);
			}
			if (touchListener != null) {
				touchListener.removeTouchReceiver(this);
			}
			break;
		}
		}
		return false;
	}
}
