/*
 * A sliding on/off switch built from four ImageViews stacked in a FrameLayout: a color track, an
 * edge, a foreground frame and a square slider whose side equals the height. Positions live in
 * leftMargin values. applyState either sets the final margins directly or starts 100 ms slide
 * animations by the needed deltas, and it calls the listener only when the value really changes.
 * In onTouchEvent, a touch that never leaves its start point is a tap that flips the state. A drag
 * moves the slider, color and edge views together, then snaps to a side based on the slider's
 * position.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.ui.widget.touch.TouchPoint;
import com.elbevia.icity.phone.ui.widget.touch.TouchUtil;
import com.lovenc.phone.R;

public class ToggleSwitch extends BaseActivityLayout {
	private ImageView colorView;
	private ImageView foregroundView;
	private ImageView sliderView;
	private ImageView edgeView;
	private boolean checked;
	private int trackWidth;
	private int trackHeight;
	private float lastX;
	private int halfSlider;
	private ToggleListener listener;
	private TouchPoint touchStart;
	private boolean touchPending = false;
	private boolean dragging = false;

	public ToggleSwitch(Context context, int width, int height) {
		super(context);
		trackWidth = width;
		trackHeight = height;
		colorView = new ImageView(context);
		FrameLayout.LayoutParams pcolor = new FrameLayout.LayoutParams(width, height);
		pcolor.gravity = Gravity.LEFT;
		colorView.setLayoutParams(pcolor);
		colorView.setBackgroundColor(Color.BLUE);
		this.addView(colorView);
		edgeView = new ImageView(context);
		FrameLayout.LayoutParams pedge = new FrameLayout.LayoutParams(width, height);
		pedge.gravity = Gravity.LEFT;
		edgeView.setLayoutParams(pedge);
		this.addView(edgeView);

		foregroundView = new ImageView(context);
		LayoutParams pf = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pf.gravity = Gravity.CENTER_VERTICAL | Gravity.TOP;
		foregroundView.setLayoutParams(pf);
		foregroundView.setBackgroundResource(R.drawable.button_switch_fg);
		this.addView(foregroundView);

		sliderView = new ImageView(context);
		LayoutParams slidParams = new LayoutParams(height, height);
		slidParams.gravity = Gravity.LEFT;
		sliderView.setLayoutParams(slidParams);
		sliderView.setBackgroundResource(R.drawable.button_switch_slider);
		this.addView(sliderView);
		// halfSlider is half the slider's side. The color and edge views are offset by it so that
		// the color's right end and the edge's left end meet under the slider's center.
		halfSlider = slidParams.width / 2;
	}

	/**
	 * All three views slide for 100 ms, each by its own delta; only the color view's animation
	 * gets a finish callback.
	 */
	private void animateTo(int sliderDelta, int colorDelta, int edgeDelta) {
		TranslateAnimation ani1 = ViewAnimations.createSlideAnimation(sliderDelta, 0, sliderView, null);
		ani1.setDuration(100L);
		sliderView.startAnimation(ani1);
		TranslateAnimation ani2 = ViewAnimations.createSlideAnimation(colorDelta, 0, colorView,
				new SwitchAnimationListener(this));
		ani2.setDuration(100L);
		colorView.startAnimation(ani2);
		TranslateAnimation ani3 = ViewAnimations.createSlideAnimation(edgeDelta, 0, edgeView, null);
		ani3.setDuration(100L);
		edgeView.startAnimation(ani3);
	}

	/**
	 * The listener fires before checked is updated and before the views move. Passing the current
	 * value sends no notification.
	 */
	private void applyState(boolean newChecked, boolean animated) {
		if (checked != newChecked && listener != null)
			listener.onCheckedChanged(newChecked);
		checked = newChecked;
		LayoutParams pslider = (LayoutParams) sliderView.getLayoutParams();
		LayoutParams pbg = (LayoutParams) colorView.getLayoutParams();
		LayoutParams pedge = (LayoutParams) edgeView.getLayoutParams();
		if (!animated) {

			// For width 100 and height 40 (halfSlider 20): checked gives slider 60, color -20 and
			// edge 80; unchecked gives slider 0, color -80 and edge 20.
			if (checked) {
				pslider.leftMargin = this.trackWidth - pslider.width;
				pbg.leftMargin = -halfSlider;
				pedge.leftMargin = pedge.width - halfSlider;
			} else {
				pslider.leftMargin = 0;
				pbg.leftMargin = halfSlider - pbg.width;
				pedge.leftMargin = halfSlider;
			}
			sliderView.setLayoutParams(pslider);
			colorView.setLayoutParams(pbg);
			edgeView.setLayoutParams(pedge);
		} else {
			int finalSliderLeftMargin = 0;
			int finalColor = 0;
			int finalEdge = 0;
			if (checked) {
				finalSliderLeftMargin = this.trackWidth - pslider.width;
				finalEdge = this.trackWidth - halfSlider;
				finalColor = -halfSlider;
			} else {
				finalSliderLeftMargin = 0;
				finalEdge = halfSlider;
				finalColor = halfSlider - this.trackWidth;
			}
			// Deltas are measured from the current margins, so after a drag the animation covers
			// only the remaining distance.
			int delta1 = finalSliderLeftMargin - pslider.leftMargin;
			int delta2 = finalColor - pbg.leftMargin;
			int delta3 = finalEdge - pedge.leftMargin;
			this.animateTo(delta1, delta2, delta3);
		}
	}

	public void setColor(int newColor) {
		this.colorView.setBackgroundColor(newColor);
	}

	public void setListener(ToggleListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the state without animation; the listener still fires if the value differs.
	 */
	public void setChecked(boolean checked) {
		applyState(checked, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts: record the start point and raw X. It counts as a tap until the
			// pointer leaves the start point.
			touchStart = new TouchPoint(event);
			touchPending = true;
			lastX = event.getRawX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the pointer leaves the start point, the tap is cancelled and the rest of the
			// gesture is a drag.
			if (!TouchUtil.isSamePoint(event, touchStart)) {
				touchStart = null;
				touchPending = false;
				dragging = true;
			}

			if (dragging) {
				// delta is the raw X change since the previous event. The move applies only if the
				// slider stays within 0..trackWidth minus the slider width. For example, with
				// width 100 and slider 40, a margin of 55 plus 10 gives 65, which is over 60, so
				// this event's movement is dropped.
				int delta = (int) (event.getRawX() - lastX);
				LayoutParams pslider = (LayoutParams) sliderView.getLayoutParams();
				LayoutParams pcolor = (LayoutParams) colorView.getLayoutParams();
				LayoutParams pedge = (LayoutParams) edgeView.getLayoutParams();
				if (pslider.leftMargin + delta >= 0 && pslider.leftMargin + delta <= trackWidth - pslider.width) {
					pslider.leftMargin += delta;
					pcolor.leftMargin += delta;
					pedge.leftMargin += delta;
					sliderView.setLayoutParams(pslider);
					colorView.setLayoutParams(pcolor);
					edgeView.setLayoutParams(pedge);
				}
			}
			// lastX updates even when a move is rejected, so rejected distance is not carried into
			// the next event.
			lastX = event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			if (touchPending) {
				applyState(!checked, true);
			} else {
				LayoutParams pslider = (LayoutParams) sliderView.getLayoutParams();
				int slideSize = pslider.width;
				// The snap point is half the slider's travel. For width 100 and slider 40,
				// cutPoint is 30: a margin of 29 unchecks and 30 checks.
				int cutPoint = (trackWidth - slideSize) / 2;
				if (pslider.leftMargin < cutPoint)
					applyState(false, true);
				else
					applyState(true, true);
			}
			break;
		}
		// Every event is consumed, including ACTION_DOWN, so the view keeps receiving the rest of
		// the gesture.
		return true;
	}
}
