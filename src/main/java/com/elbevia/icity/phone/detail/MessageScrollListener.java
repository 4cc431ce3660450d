/*
 * Starts loading the next page when the list is scrolled to its top while more pages exist, and
 * shows the spinner in the top loading row at that moment.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.AbsListView;

class MessageScrollListener implements
        AbsListView.OnScrollListener
{
    final MessageView messageView;
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i)
    {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int i2)
    {
        if (firstVisibleItem == 0 && messageView.hasMore)
        {
            View firstView = absListView.getChildAt(0);
            if (firstView instanceof LoadingFooterView)
            {
                LoadingFooterView loadingView = (LoadingFooterView)firstView;
                loadingView.progressBar.setVisibility(View.VISIBLE);
            }
            // onScroll fires repeatedly while the list stays at the top, but loadMore ignores
            // calls while a load is running, so only one task starts.
            messageView.loadMore();
        }
    }

    MessageScrollListener(MessageView messageView)
    {
        this.messageView = messageView;
    }
}
