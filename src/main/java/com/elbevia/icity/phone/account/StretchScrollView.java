/*
 * Stretches the owner's header image when the user drags down while the content is at the top,
 * then springs it back. dispatchTouchEvent records where each gesture starts, classifies it on the
 * first move, and resizes headImage during downward vertical drags. On release it starts a
 * HeightAnimator, which calls setHeight each frame.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.ui.widget.touch.InterceptScrollView;

class StretchScrollView extends InterceptScrollView
{
	private boolean tracking;
	private boolean horizontalDrag;
	private float currentX;
	private float currentY;
	private float downX;
	private float downY;
	private final Handler handler = new Handler();
	private HeightAnimator springBack;
	final UserInfoView owner;
	
	public StretchScrollView(UserInfoView arg, Context context)
	{
		super(context);
		owner = arg;
	}

	public void setHeight(int value)
	{
		// New LayoutParams keep the current width but reset gravity and margins to their defaults.
		owner.headImage.setLayoutParams(new FrameLayout.LayoutParams(owner.headImage.getWidth(), value));
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();
		currentX = ev.getX();
		currentY = ev.getY();

		boolean consumed = true;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				downX = currentX;
				downY = currentY;
				tracking = true;
				horizontalDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (tracking)
				{
					tracking = false;
					// With no horizontal movement the float ratio is infinite, so the drag is
					// vertical; if both deltas are 0 it is NaN, which also fails the comparison.
					float angle = (currentY - downY) / (currentX - downX);
					angle = Math.abs(angle);
					if (angle < 0.577305)//a 30 degree angle
					{
						horizontalDrag = true;
					}
				}
				int newHeight;
				// No stretching after a horizontal drag or while a spring-back is still running.
				if (!horizontalDrag && (this.springBack == null || !this.springBack.running))
					if (owner.headImage.isShown() && owner.headImage.getTop() >= 0 && getScrollY() <= 0)
					{
						// Only downward drags stretch; a 100 px drag gives headHeight + 40.
						if (currentY >= downY)
						{
							// stretch the head image by part of the downward drag
							newHeight = (int) (owner.headHeight + (currentY - downY) / 2.5f);
							if (newHeight >= owner.headHeight)
							{
								owner.headImage.setLayoutParams(new FrameLayout.LayoutParams(owner.headImage.getWidth(), newHeight));
							}
							dispatchToReceivers(ev);
							// Returning here, after dispatchToReceivers, skips the scroll view's
							// own handling of the stretching move.
							return true;
						}
					}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (this.springBack != null)
				{
					this.springBack.stop();
				}
				// Only an image taller than headHeight is animated back.
				if (owner.headImage.getLayoutParams().height > owner.headHeight)
				{
					this.springBack = new HeightAnimator(this, this.handler, owner.headImage.getLayoutParams().height, owner.headHeight);
					this.handler.post(this.springBack);
				}
				break;
		}
		consumed = super.dispatchTouchEvent(ev);
		return consumed;
	}
}
