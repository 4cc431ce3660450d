/*
 * News channel view: a single-choice list backed by ItemListAdapter, with a banner header above
 * it. The load tasks set items and newItems, then call notifyDataChanged to redraw the list and
 * bindItems to show or hide the banner. bindTitleColor shows a title in grey when the item's news
 * page is already in the cache and in black when it is not.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;

import java.io.File;

public class NewsListPanel extends AbstractChannelView {
  private FocusBannerView headerPanel;
  /**
   * Stays -1 until a FocusListItem row is clicked.
   */
  int selectedIndex = -1;

  public NewsListPanel(Context context) {
    super(context);
  }

  final void bindTitleColor(FocusListItem holder, ProductInfo item) {
    // Only items whose unit is "40" are recoloured; others keep the holder's current colour.
    if (item.getUnit().equals("40")) {
      String path = CachePaths.getNewsHtmlPath(activity, item.getId(), item.getOrigin());
      File file = new File(path);
      // An existing cached page file marks the item as already opened, so the title is greyed.
      if (file.exists()) {
        holder.titleView.setTextColor(FocusListItem.defaultGrayColor);
      } else {
        holder.titleView.setTextColor(FocusListItem.blackColor);
      }
    }
  }

  @Override
  protected void onReady() {
    super.onReady();
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setOnItemClickListener(new NewsItemClickListener(this));
    headerPanel = new FocusBannerView(activity);
    headerPanel.setCallback(this);
    // The banner starts at zero height; bindItems gives it a real height once there are items.
    headerPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
    headerLayout.addView(headerPanel);
    listView.setAdapter(new ItemListAdapter(this));
  }

  @Override
  public void onPageEvent(PageEvent event) {
    super.onPageEvent(event);
  }

  @Override
  protected void bindItems() {
    // With null or empty focus items, the banner is collapsed to zero height, its pages are
    // cleared and the header is hidden. This is skipped if the header is already GONE.
    if (this.newItems == null || this.newItems.size() < 1) {
      if (headerLayout.getVisibility() != View.GONE) {
        ViewGroup.LayoutParams p = headerPanel.getLayoutParams();
        p.height = 0;
        headerPanel.setLayoutParams(p);
        headerPanel.clearPages();
        headerLayout.setVisibility(View.GONE);
      }
      return;
    }
    // The banner is sized before it is shown and filled.
    ViewGroup.LayoutParams p = headerPanel.getLayoutParams();
    p.height = headerPanel.getBannerHeight();
    headerPanel.setLayoutParams(p);
    headerLayout.setVisibility(View.VISIBLE);
    headerPanel.setItems(newItems);
  }

  @Override
  protected void notifyDataChanged() {
    ItemListAdapter adapter = null;
    ListAdapter uAdapter = listView.getAdapter();
    // A list with header views wraps its adapter in HeaderViewListAdapter, so the ItemListAdapter
    // must be unwrapped before notifying.
    if (uAdapter instanceof HeaderViewListAdapter) {
      HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) uAdapter;
      uAdapter = hAdapter.getWrappedAdapter();
      if (uAdapter instanceof ItemListAdapter) {
        adapter = (ItemListAdapter) uAdapter;
      }
    } else if (uAdapter instanceof ItemListAdapter) {
      adapter = (ItemListAdapter) uAdapter;
    }
    if (adapter != null) {
      // Scrolling stops before the data change; afterwards refreshList updates its own state to
      // match.
      refreshList.stopScroll();
      adapter.notifyDataSetChanged();
      refreshList.refreshState();
    }
  }

}
