/*
 * Shows topMask once the slide opening the left panel ends, so later touches go to the mask's tap
 * listener.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class ShowMaskAnimListener implements FinishCallback
{
  final SlideLayout owner;

  ShowMaskAnimListener(SlideLayout slideLayout)
  {
    owner = slideLayout;
  }

  @Override
  public void onFinished(View view)
  {
    owner.topMask.setVisibility(View.VISIBLE);
  }
}
