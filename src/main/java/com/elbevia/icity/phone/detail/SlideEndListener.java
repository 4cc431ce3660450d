package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

/**
 * Raises child 2 (child 0 and 1 are the shadows), then topMask, so the mask stays topmost. It then hides the faded view and clears
 * its animation so the hidden view stops showing its last frame.
 */
class SlideEndListener implements FinishCallback
{
  final SlideLayout owner;
  private final View childView;

  SlideEndListener(SlideLayout slideLayout, View hiddenView)
  {
    this.owner = slideLayout;
    this.childView = hiddenView;
  }

  @Override
  public void onFinished(View view)
  {
    View frontView = this.owner.slideContainer.getChildAt(2);
    this.owner.slideContainer.bringChildToFront(frontView);
    this.owner.slideContainer.bringChildToFront(this.owner.topMask);
    this.childView.clearAnimation();
    this.childView.setVisibility(View.GONE);
  }
}
