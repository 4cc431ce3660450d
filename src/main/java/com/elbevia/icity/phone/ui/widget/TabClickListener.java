/*
 * Click handler on each tab: finds the clicked view's index in tabViews and selects it with
 * animation.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener
  {
    final TabBar tabBar;

    TabClickListener(TabBar vtabbar)
    {
      this.tabBar = vtabbar;
    }

    public void onClick(View view)
    {
      int i = this.tabBar.tabViews.indexOf(view);
      this.tabBar.selectTab(i, true);
    }
  }
