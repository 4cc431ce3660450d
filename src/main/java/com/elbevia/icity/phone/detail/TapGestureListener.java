/*
 * Closes an open side panel on a confirmed single tap, which reaches this listener only through
 * the mask's touch listener.
 */
package com.elbevia.icity.phone.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final SlideLayout owner;

  TapGestureListener(SlideLayout slideLayout)
  {
    this.owner = slideLayout;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    if (owner.state == PanelState.InLeft)
    {
      owner.slideTo(PanelState.InMiddle);
    }
    else if (owner.state == PanelState.InRight)
    {
      owner.slideTo(PanelState.InMiddle);
    }
    // Returning false leaves the tap unconsumed; PanelTouchListener ignores the detector's result
    // anyway.
    return false;
  }
}
