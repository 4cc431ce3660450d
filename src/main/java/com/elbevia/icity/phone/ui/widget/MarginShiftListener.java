/*
 * When the indicator's move animation ends, adds the stored offset to the indicator's left margin,
 * making the move permanent in layout. The margin accumulates: a margin of 40 with offset 60
 * becomes 100.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class MarginShiftListener
  implements Animation.AnimationListener
{
	final TabBar tabBar;
  private final int offset;

  MarginShiftListener(TabBar vtabbar, int offset)
  {
    this.tabBar = vtabbar;
    this.offset = offset;
  }

  public void onAnimationEnd(Animation animation)
  {
	//indicator大小不变，左边距离改变
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.tabBar.indicator.getLayoutParams();
    layoutParams.leftMargin += this.offset;
    this.tabBar.indicator.setLayoutParams(layoutParams);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
