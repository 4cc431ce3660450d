/*
 * Removes the fade-in animation from a cell's left image once it reports finished, so the image
 * view is left with no animation attached.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class LeftAnimationListener implements FinishCallback {
  final LeftImageCallback parent;
  private final ItemCell cell;

  LeftAnimationListener(LeftImageCallback parent, ItemCell cell) {
    this.parent = parent;
    this.cell = cell;
  }

  @Override
  public void onFinished(View v) {
    cell.leftImage.clearAnimation();
  }

}
