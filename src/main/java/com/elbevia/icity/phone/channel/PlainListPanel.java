/*
 * Channel view that shows products two per row through RowAdapter, with a FocusList header above
 * them. The load tasks set items and newItems, then call notifyDataChanged to redraw the rows and
 * bindItems to fill or hide the header. ItemCell and its click listeners reach back here for
 * items, refreshList, callback and acquire.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elbevia.icity.phone.core.PageEvent;

public class PlainListPanel extends AbstractChannelView {
  private FocusList headerPanel;

  public PlainListPanel(Context context) {
    super(context);
  }

  @Override
  protected void onReady() {
    super.onReady();
    // Rows are not selectable; taps are handled by each tile's cover instead.
    listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    headerPanel = new FocusList(activity);
    headerPanel.setCallback(this);
    // The header gets the refresh list so the two can work together.
    headerPanel.setListView(refreshList);
    // The header starts at zero height until bindItems sizes it.
    headerPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
    headerLayout.addView(headerPanel);

    listView.setAdapter(new RowAdapter(this));
  }

  @Override
  public void onPageEvent(PageEvent event) {
    super.onPageEvent(event);
  }

  @Override
  protected void bindItems() {
    // With null or empty focus items, the header is collapsed to zero height, cleared and hidden.
    // This is skipped if the header is already GONE.
    if (this.newItems == null || this.newItems.size() < 1) {
      if (headerLayout.getVisibility() != View.GONE) {
        ViewGroup.LayoutParams p = headerPanel.getLayoutParams();
        p.height = 0;
        headerPanel.setLayoutParams(p);
        headerPanel.clearItems();
        headerLayout.setVisibility(View.GONE);
      }
      return;
    }
    // Items are set before the height is read from getTotalHeight.
    headerPanel.setItems(newItems);
    ViewGroup.LayoutParams p = headerPanel.getLayoutParams();
    p.height = headerPanel.getTotalHeight();
    headerPanel.setLayoutParams(p);
    headerLayout.setVisibility(View.VISIBLE);
  }

  @Override
  protected void notifyDataChanged() {
    RowAdapter adapter = null;
    ListAdapter uAdapter = listView.getAdapter();
    // A list with header views wraps its adapter in HeaderViewListAdapter, so the RowAdapter must
    // be unwrapped before notifying.
    if (uAdapter instanceof HeaderViewListAdapter) {
      HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) uAdapter;
      uAdapter = hAdapter.getWrappedAdapter();
      if (uAdapter instanceof RowAdapter) {
        adapter = (RowAdapter) uAdapter;
      }
    } else if (uAdapter instanceof RowAdapter) {
      adapter = (RowAdapter) uAdapter;
    }
    if (adapter != null) {
      // Scrolling stops before the rows change; afterwards refreshList updates its own state.
      refreshList.stopScroll();
      adapter.notifyDataSetChanged();
      refreshList.refreshState();
    }
  }

}
