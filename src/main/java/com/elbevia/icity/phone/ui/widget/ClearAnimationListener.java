/*
 * Listener on the indicator's whole animation set: when the set ends, it clears the indicator's
 * animation so no leftover transform is drawn over the layout params the other listeners set.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.animation.Animation;

final class ClearAnimationListener
  implements Animation.AnimationListener
{
	final TabBar tabBar;

  ClearAnimationListener(TabBar vtabbar)
  {
    this.tabBar = vtabbar;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.tabBar.indicator.clearAnimation();
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
