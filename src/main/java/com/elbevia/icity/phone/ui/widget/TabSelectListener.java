/*
 * Gets each index passed to TabBar.selectTab, including tab 0 from setTabs.
 */
package com.elbevia.icity.phone.ui.widget;

public abstract interface TabSelectListener
{
  public abstract void onTabSelected(int index);
}
