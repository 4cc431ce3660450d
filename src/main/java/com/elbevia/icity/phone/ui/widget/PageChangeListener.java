/*
 * Receives the target page from ChannelGridView.scrollToPage as the scroll starts.
 */
package com.elbevia.icity.phone.ui.widget;

public abstract interface PageChangeListener
{
    public abstract void onPageChanged(int page);
}
