/*
 * Hides the dim view after its fade-out ends when the right panel opens, the same step as for the
 * left panel.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class HideDimRightAnimListener implements FinishCallback
{
  final SlideLayout owner;

  HideDimRightAnimListener(SlideLayout slideLayout)
  {
    owner = slideLayout;
  }

  @Override
  public void onFinished(View view)
  {
    owner.dimView.setVisibility(View.GONE);
  }
}
