/*
 * FrameLayout that shows a pressed background and fires an ActionListener on tap. onTouchEvent
 * always returns false, so the platform stops sending it events after touch-down. It therefore
 * registers with its TouchDispatchListener, a container such as InterceptListView, which forwards
 * later move, up and cancel events through receiveTouch. Delayed tasks share the pressed, touching
 * and handler fields: PressDelayTask highlights, PressEndTask and PressCancelTask clear the
 * highlight, and ClickTask runs the action.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PressableFrameLayout extends FrameLayout implements TouchReceiver {
	/**
	 * Set on down and cleared once the finger leaves the slop box; only a still-pressed release
	 * counts as a click.
	 */
	boolean pressed;
	boolean touching;
	private boolean hasBackground;
	/**
	 * Whether the pressed background is applied now; stops setHighlighted from reapplying the same
	 * background.
	 */
	private boolean highlighted;
	/**
	 * The background values stay -1 until setResourceBackground or setColorBackground supplies
	 * them.
	 */
	private int pressedResource;
	private int normalResource;
	private int pressedColor;
	private int normalColor;
	/**
	 * Largest raw-pixel drift on each axis that still counts as a press.
	 */
	private float slop;
	private BackgroundType backgroundType;
	private TouchPoint downPoint;
	private TouchDispatchListener touchListener;
	ActionListener actionListener;
    Handler handler;
	private GestureDetector gestureDetector;

	public PressableFrameLayout(Context context) {
		super(context);
		pressed = false;
		hasBackground = false;
		touching = false;
		highlighted = false;
		slop = 2.0F;
		pressedResource = -1;
		normalResource = -1;
		pressedColor = -1;
		normalColor = -1;
		handler = new Handler();
		initSlop();
	}

	/**
	 * Low density gives 2 pixels, medium 3, and every other density 5, replacing the constructor's
	 * 2.
	 */
	private void initSlop() {
		float defaultRate = 5.0F; 
		switch(getContext().getApplicationContext().getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			defaultRate = 2.0F;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			defaultRate = 3.0F;
			break;
		}
		slop = defaultRate;
	}

	void setHighlighted(boolean visible) {
		// A call with the current state does nothing; with no background type chosen, only the
		// flag changes.
		if (highlighted != visible) {
			highlighted = visible;
			if (visible) {
				if (backgroundType == BackgroundType.Res) {
					setBackgroundResource(pressedResource);
				} else if (backgroundType == BackgroundType.Color) {
					setBackgroundColor(pressedColor);
				}
			} else {
				if (backgroundType == BackgroundType.Res) {
					setBackgroundResource(normalResource);
				} else if (backgroundType == BackgroundType.Color) {
					setBackgroundColor(normalColor);
				}
			}
		}
	}

	/**
	 * Applies the normal resource at once and enables press feedback; a later setColorBackground
	 * switches the type.
	 */
	public void setResourceBackground(int pressedResource, int normalResource) {
		this.pressedResource = pressedResource;
		this.normalResource = normalResource;
		this.setBackgroundResource(normalResource);
		hasBackground = true;
		backgroundType = BackgroundType.Res;
	}

	@Override
	public void receiveTouch(MotionEvent event) {
		onTouchEvent(event);
	}

	public void setTouchListener(TouchDispatchListener listener) {
		touchListener = listener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setColorBackground(int pressedColor, int normalColor) {
		this.pressedColor = pressedColor;
		this.normalColor = normalColor;
		this.setBackgroundColor(normalColor);
		hasBackground = true;
		backgroundType = BackgroundType.Color;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new TouchPoint(event);
			pressed = true;
			touching = true;
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(event);
			}
			if (touchListener != null) {
				// This registration keeps the rest of the gesture arriving, since this method
				// returns false.
				touchListener.addTouchReceiver(this);
			}
			if (hasBackground) {
				handler.postDelayed(new PressDelayTask(this), 100);
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			if (hasBackground) {
				// A tap released before the 100 ms highlight is highlighted now and cleared 100 ms
				// later; an existing highlight is cleared after 100 ms.
				if (!highlighted && pressed) {
					setHighlighted(true);
					invalidate();
					handler.postDelayed(new PressEndTask(this), 100);					
				} else if (highlighted) {
					handler.postDelayed(new PressCancelTask(this), 100);
				}
			}
			// With a background the click waits 30 ms so the highlight is drawn first; without one
			// it runs at once.
			if (actionListener != null && pressed) {
				if (hasBackground) {
					postDelayed(new ClickTask(this), 30);
				} else {
					actionListener.onAction(actionListener);
				}
			}
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(event);
			}
			if (touchListener != null) {
				touchListener.removeTouchReceiver(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Medium density, slop 3: down at (100, 200) then a move to (102, 204) is 4 off
			// vertically, so the press drops. downPoint becomes null, which makes isWithinSlop
			// false, so the press stays dropped.
			if (!TouchUtil.isWithinSlop(event, downPoint, slop)) {
				if (gestureDetector != null) {
					gestureDetector.onTouchEvent(event);
				}
				downPoint = null;
				pressed = false;
				if (hasBackground) {
					setHighlighted(false);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel never clicks; it only clears the highlight and unregisters.
			touching = false;
			if (hasBackground) {
				setHighlighted(false);
			}
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(event);
			}
			if (touchListener != null) {
				touchListener.removeTouchReceiver(this);
			}
			break;
		}
		return false;
	}

}
