/*
 * Removes the fade-in animation from a cell's right image once it reports finished, so the image
 * view is left with no animation attached.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class RightAnimationListener implements FinishCallback {
  final RightImageCallback parent;
  private final ItemCell cell;

  RightAnimationListener(RightImageCallback parent, ItemCell cell) {
    this.parent = parent;
    this.cell = cell;
  }

  @Override
  public void onFinished(View v) {
    cell.rightImage.clearAnimation();
  }

}
