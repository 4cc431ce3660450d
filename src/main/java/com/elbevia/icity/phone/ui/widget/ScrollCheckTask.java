/*
 * Runnable that setTabs posts so arrow visibility is rechecked later, after the new tabs.
 */
package com.elbevia.icity.phone.ui.widget;

final class ScrollCheckTask implements Runnable
  {
    final TabBar tabBar;

    ScrollCheckTask(TabBar vtabbar)
    {
      this.tabBar = vtabbar;
    }

    public void run()
    {
      this.tabBar.updateArrows();
    }
  }
