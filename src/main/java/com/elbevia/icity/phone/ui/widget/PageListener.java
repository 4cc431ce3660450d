/*
 * Callbacks from PagerView: the index given to each scrollToPage call, and a confirmed single tap.
 */
package com.elbevia.icity.phone.ui.widget;

interface PageListener {
    void onPageSelected(int index);
    void onTap();
}
