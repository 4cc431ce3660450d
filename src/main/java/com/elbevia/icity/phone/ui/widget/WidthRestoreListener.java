/*
 * When the indicator's scale animation ends, writes the target width into its layout params, so
 * the width the animation showed becomes the laid-out width; scaling 60 to 90 leaves width 90.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class WidthRestoreListener
  implements Animation.AnimationListener
{
	final TabBar tabBar;
  private final int width;

  WidthRestoreListener(TabBar vtabbar, int width)
  {
    this.tabBar = vtabbar;
    this.width = width;
  }

  public void onAnimationEnd(Animation animation)
  {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.tabBar.indicator.getLayoutParams();
    layoutParams.width = this.width;
    this.tabBar.indicator.setLayoutParams(layoutParams);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
