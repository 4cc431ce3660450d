/*
 * Adapts StoreListView's flat storeItems list to list rows that each show two cards, plus an
 * optional load-more footer row. getView fills a GridItemView's left and right halves from entries
 * 2n and 2n+1. If a thumbnail file is not yet cached, getView queues LeftImageLoader or
 * RightImageLoader to download it into the cache. Entry ids stored on the view let those loaders
 * tell whether the row still shows the same entry when they finish.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevia.icity.phone.a.b.result.ContentData;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

/**
 * Each list row holds two entries from storeItems, left then right.
 */
class GridAdapter extends BaseAdapter {
	final StoreListView parent;
	GridAdapter(StoreListView parent){
		this.parent=parent;
	}
	@Override
	public int getCount() {
		// Row count is the entries halved and rounded up, plus one footer when hasMore is set; for
		// example, 5 entries give 2 + 1 = 3 rows, or 4 with a footer, and a null list gives 0.
		int count;
		if (parent.storeItems == null) {
			count = 0;
		} else {
			count = parent.storeItems.size()/2;
			if (parent.storeItems.size()%2 > 0)
				count ++;
			if (parent.hasMore){
				count ++;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Indexes storeItems by the given position as it stands and returns null when that
		// position is past the end of the list.
		return position < parent.storeItems.size() ? parent.storeItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// A row whose first index is past the data is the footer; with 5 entries, row 3 starts at
		// 6 and becomes a new LoadMoreView each time it is shown.
		if (position*2 >= this.parent.storeItems.size()) {
			LoadMoreView loadMoreView = new LoadMoreView(this.parent.activity);
			v = loadMoreView;
		} else {
			GridItemView itemView = null;
			// Only a GridItemView can be reused; a recycled footer view falls through to building
			// a new card row.
			if (convertView != null && convertView instanceof GridItemView) {
				itemView = (GridItemView) convertView;
				v = itemView;
			}
			else{
				itemView = new GridItemView(this.parent, this.parent.getContext());	
				v = itemView;
			}
			// Row n shows entries 2n and 2n+1; row 2 shows entries 4 and 5.
			int left = position * 2;
			int right = position * 2 + 1;
			if (left < this.parent.storeItems.size()){
				CommonUtils.recycleBitmap(itemView.leftImage);
				ContentData item_left = (ContentData) this.parent.storeItems.get(left);
				itemView.leftCard.setVisibility(View.VISIBLE);
				// leftId is what LeftImageLoader compares on completion to detect that this view
				// has been rebound to another entry.
				itemView.leftId = item_left.id;
				itemView.leftIndex = left;
				
				CommonUtils.recycleBitmap(itemView.leftImage);
				// Leaving the drawable null matters: LeftImageLoader only sets its bitmap while
				// getDrawable() is still null.
				itemView.leftImage.setImageDrawable(null);
	
				itemView.leftTitle.setText(item_left.name);
				itemView.leftSubtitle.setText(item_left.price + " " + "积分");
				final String imagePath = CachePaths.getProductPath(this.parent.activity, item_left.id, CachePaths.stripPathPrefix(item_left.image));
				// An empty path means no cache location could be formed, so the card keeps no
				// image.
				if (!imagePath.equals("")) {
					File file = new File(imagePath);
					// A missing file queues a background download; an existing non-file entry at
					// that path is left alone.
					if (!file.exists()) {
						AsyncTaskRunner.getInstance().execute(new LeftImageLoader(this, item_left, imagePath, itemView));
					} else {
						if (file.isFile()) {
							CommonUtils.setImageFromFile(itemView.leftImage, imagePath);
						}
					}
				}
			} else {
				// The last row of an odd-sized list has no right partner, so the right card is
				// hidden; the left one is hidden here only if the row starts past the data.
				itemView.leftCard.setVisibility(View.GONE);
			}
			// Same steps as the left half, using the right-side fields and RightImageLoader.
			if (right < this.parent.storeItems.size()){
				CommonUtils.recycleBitmap(itemView.rightImage);
				ContentData item_right = (ContentData) this.parent.storeItems.get(right);
				itemView.rightCard.setVisibility(View.VISIBLE);
				itemView.rightId = item_right.id;
				itemView.rightIndex = right;
				
				CommonUtils.recycleBitmap(itemView.rightImage);
				itemView.rightImage.setImageDrawable(null);
	
				itemView.rightTitle.setText(item_right.name);
				itemView.rightSubtitle.setText(item_right.price + " " + "积分");
				final String imagePath = CachePaths.getProductPath(this.parent.activity, item_right.id, CachePaths.stripPathPrefix(item_right.image));
				if (!imagePath.equals("")) {
					File file = new File(imagePath);
					if (!file.exists()) {
						AsyncTaskRunner.getInstance().execute(new RightImageLoader(this, item_right, imagePath, itemView));
					} else {
						if (file.isFile()) {
							CommonUtils.setImageFromFile(itemView.rightImage, imagePath);
						}
					}
				}
			} else {
				itemView.rightCard.setVisibility(View.GONE);
			}
		}
		return v;
	}

}
