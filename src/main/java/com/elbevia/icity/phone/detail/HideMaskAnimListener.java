/*
 * Hides topMask when the slide back to the middle finishes, so touches reach the content instead
 * of the mask's listener.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class HideMaskAnimListener implements FinishCallback
{
  final SlideLayout owner;

  HideMaskAnimListener(SlideLayout slideLayout)
  {
    this.owner = slideLayout;
  }

  @Override
  public void onFinished(View view)
  {
    this.owner.topMask.setVisibility(View.GONE);
  }
}
