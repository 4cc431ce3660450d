/*
 * Finishes a child swap in the slide container once the outgoing view's fade ends, reordering so
 * the incoming view and then the mask sit on top.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class ChildSwapEndListener implements FinishCallback
{
  final SlideLayout owner;
  private final View slideView;
  private final View childView;

  ChildSwapEndListener(SlideLayout slideLayout, View frontView, View hiddenView)
  {
    this.owner = slideLayout;
    this.slideView = frontView;
    this.childView = hiddenView;
  }

  @Override
  public void onFinished(View view)
  {
    this.owner.slideContainer.bringChildToFront(this.slideView);
    this.owner.slideContainer.bringChildToFront(this.owner.topMask);
    // Clearing the animation first stops the faded view from showing its last frame.
    this.childView.clearAnimation();
    this.childView.setVisibility(View.GONE);
  }
}
