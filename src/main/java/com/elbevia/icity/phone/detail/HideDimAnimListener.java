/*
 * Hides the dim view once its fade-out ends, used when the left panel finishes opening.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class HideDimAnimListener implements FinishCallback
{
  final SlideLayout owner;

  HideDimAnimListener(SlideLayout slideLayout)
  {
    owner = slideLayout;
  }

  @Override
  public void onFinished(View view)
  {
    owner.dimView.setVisibility(View.GONE);
  }
}
