/*
 * Turns raw touch events into panel drags for SlideLayout, writing all drag state (start point,
 * dragging flags, last scale and alpha) straight into the owner's fields. A DOWN resets that
 * state, and the first MOVE decides whether the gesture is horizontal enough to drag. Later MOVEs
 * shift slideContainer's left margin and fade dimView, and UP or CANCEL snaps to a panel state
 * through slideTo. SlideLayout creates two instances: one with a gesture detector for the mask and
 * one without for the content.
 */
package com.elbevia.icity.phone.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.ui.ViewAnimations;

class PanelTouchListener
  implements View.OnTouchListener
{
  final SlideLayout owner;
  private GestureDetector detector;

  PanelTouchListener(SlideLayout slideLayout, GestureDetector gestureDetector)
  {
    this.owner =   slideLayout;
    this.detector = gestureDetector;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // The detector sees every event before the switch, so taps are detected even when the event is
    // consumed below.
    if (this.detector != null)
      this.detector.onTouchEvent(event);

    switch (event.getAction())
    {
    default:
      return true;
    case MotionEvent.ACTION_DOWN:

      // The direction is decided on the first move that changes position; until then no drag
      // starts.
      owner.awaitingDirection = true;
      owner.dragging = false;
      owner.startX = event.getRawX();
      owner.startY = event.getRawY();
      // lastAlpha starts at 0 only when the left panel is open, and at 1 in every other state.
      if (owner.state == PanelState.InLeft)
      {
        owner.lastScale = 1.0F;
        owner.lastAlpha = 0.0F;
      }
      else
      {
        owner.lastScale = 1.0F;
        owner.lastAlpha = 1.0F;
      }
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      // Without a drag the event is not consumed, so the view's own handling runs.
      if (!owner.dragging)
        return false;

      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.owner.slideContainer.getLayoutParams();
      if (this.owner.state == PanelState.InLeft)
      {
        // Snap thresholds, with panelWidth 300: an open left panel closes once its margin drops
        // below 200, and from the middle a margin above 100 opens the left panel and one below
        // -100 opens the right.
        if (lp.leftMargin < this.owner.panelWidth * 2 / 3)
          this.owner.slideTo(PanelState.InMiddle);
        else
          this.owner.slideTo(PanelState.InLeft);
      }
      else if (this.owner.state == PanelState.InRight)
      {
        if (lp.leftMargin > -this.owner.panelWidth * 2 / 3)
          this.owner.slideTo(PanelState.InMiddle);
        else
          this.owner.slideTo(PanelState.InRight);
      }
      else if (this.owner.state == PanelState.InMiddle)
      {
        if (lp.leftMargin > owner.panelWidth / 3)
        {
          this.owner.slideTo(PanelState.InLeft);
        }
        else if (lp.leftMargin < -owner.panelWidth / 3)
        {
          this.owner.slideTo(PanelState.InRight);
        }
        else
        {
          this.owner.slideTo(PanelState.InMiddle);
        }
      }
      break;

    case MotionEvent.ACTION_MOVE:
      // Moves that leave the point unchanged are skipped. A purely vertical first move divides by
      // a zero dx, which gives infinity, so no drag starts.
      if ((event.getRawY() != this.owner.startY) || (event.getRawX() != this.owner.startX))
      {
        if (this.owner.awaitingDirection)
        {
          this.owner.awaitingDirection = false;

          // start dragging only when the first move is within about 30 degrees of horizontal
          if (owner.state == PanelState.InMiddle)
          {
            // For a first move of dx 10, dy 5 the ratio is 0.5 and a drag starts; dy 6 gives 0.6
            // and it does not.
            if (Math.abs(event.getRawY() - owner.startY) /
              Math.abs(event.getRawX() - owner.startX) < 0.577305D)
            {
              this.owner.dragging = true;
            }
          }
          else
          {
            if (Math.abs(event.getRawY() - owner.startY) / 
              Math.abs(owner.startX - event.getRawX()) < 0.577305D)
              owner.dragging = true;
          }
        }

        if (this.owner.dragging)
        {
          int dx = (int)(event.getRawX() - this.owner.startX);
          FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.owner.slideContainer.getLayoutParams();
          // The margin changes only while it stays strictly inside ±panelWidth. A step that would
          // reach a panel edge is dropped entirely, but startX still advances.
          if ((params.leftMargin + dx < this.owner.panelWidth) && (params.leftMargin + dx > -owner.panelWidth))
          {
            // Only the menu on the side being uncovered is shown: a negative margin reveals the
            // right menu, a positive one the left.
            if (params.leftMargin + dx < 0)
            {
              if (owner.rightMenu.getVisibility() != View.VISIBLE)
                this.owner.rightMenu.setVisibility(View.VISIBLE);

              if (owner.leftMenu.getVisibility() != View.GONE)
                this.owner.leftMenu.setVisibility(View.GONE);

            }
            else if (params.leftMargin > 0)
            {
              if (owner.rightMenu.getVisibility() != View.GONE)
                this.owner.rightMenu.setVisibility(View.GONE);

              if (owner.leftMenu.getVisibility() != View.VISIBLE)
              {
                this.owner.leftMenu.setVisibility(View.VISIBLE);
              }
            }
            params.leftMargin = (params.leftMargin + dx);
            this.owner.slideContainer.setLayoutParams(params);

            // The scale term is multiplied by zero, so f is always 1 and the scale animation keeps
            // the size unchanged.
            float f = 1.0F + (1.0F - Math.abs((float) params.leftMargin / 
              this.owner.panelWidth)) * 0.0F;
            this.owner.animateScale(this.owner.lastScale, f, 0);
            this.owner.lastScale = f;

            // The dim alpha falls linearly with the margin: with panelWidth 300 and margin 150,
            // alpha is 0.5.
            float alpha1 = 1.0F - Math.abs((float) params.leftMargin / this.owner.panelWidth);

            AlphaAnimation alpha = ViewAnimations.createAlphaAnimation(
                owner.lastAlpha, alpha1, owner.dimView, null);

            // A zero duration applies the new alpha at once, so the dim follows the finger.
            alpha.setDuration(0L);

            this.owner.lastAlpha = alpha1;
            this.owner.dimView.startAnimation(alpha);
            if (this.owner.dimView.getVisibility() == View.GONE)
              this.owner.dimView.setVisibility(View.VISIBLE);
          }

          // startX is reset after each move, so dx is the step since the last event, not the
          // distance since DOWN.
          this.owner.startX = event.getRawX();
        }
      }
    case MotionEvent.ACTION_OUTSIDE:
    }

    return true;
  }
}
