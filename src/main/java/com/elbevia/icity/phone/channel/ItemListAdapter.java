/*
 * Adapts NewsListPanel's items, a list of ProductInfo, into FocusListItem rows, with one load-more
 * footer row at the end when hasMore is set. Each row shows a title and a price line and, when the
 * product has a size value, a cached thumbnail. A missing thumbnail is fetched by ItemImageLoader.
 * For one channel group and unit, the title colour and a shortened price are applied instead of
 * the default styling.
 */
package com.elbevia.icity.phone.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

class ItemListAdapter extends BaseAdapter {

	final NewsListPanel parent;

	ItemListAdapter(NewsListPanel parent){
		this.parent = parent;
	}
	@Override
	public int getCount() {
		// Null items give 0 rows; otherwise one row per item, plus one when hasMore is set; 10
		// items with more to load give 11.
		return parent.items == null ? 0 : parent.hasMore ? parent.items.size() + 1 : parent.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position < parent.items.size() ? parent.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// The extra last position becomes a fresh LoadMoreView each time.
		if (position >= this.parent.items.size()) {
			LoadMoreView loadMoreView = new LoadMoreView(this.parent.activity);
			v = loadMoreView;
		} else {
			FocusListItem itemView = null;
			// A reused row still carries the previous product's image and text, so both are
			// blanked before rebinding.
			if (convertView != null && convertView instanceof FocusListItem) {
				itemView = (FocusListItem) convertView;
				v = itemView;
				CommonUtils.recycleBitmap(itemView.thumbView);
				itemView.thumbView.setImageDrawable(null);
				itemView.thumbView.setImageBitmap(null);

				itemView.titleView.setText("");
				itemView.summaryView.setText("");

			}
			else{
				itemView = new FocusListItem(this.parent.getContext());
				v = itemView;				
			}

			ProductInfo item = (ProductInfo) this.parent.items.get(position);
			if (item != null) {
				// text is set to the product id so that ItemImageLoader can confirm on completion
				// that this row was not rebound.
				itemView.text = item.getId();
				itemView.itemData = item;
				// A null or empty size hides the thumbnail entirely and no image is looked up.
				if (item.getSize() == null || item.getSize().equals("")){
					itemView.setThumbShown(false);
				} else {
					itemView.setThumbShown(true);
					final String imagePath = CachePaths.getItemImagePath(this.parent.activity, item);
					File file = new File(imagePath);
					if (!imagePath.equals("")) {
						// Cached file present and a regular file: show it now; absent: download in
						// the background.
						if (!file.exists()) {
							AsyncTaskRunner.getInstance().execute(new ItemImageLoader(this, item, imagePath, itemView));
						} else {
							if (file.isFile()) {
								CommonUtils.setImageFromFile(itemView.thumbView, imagePath);
							}
						}
					}
				}
				CategoryItem channelItem = ContentManager.getInstance().getChannelInfo();
				// Special styling applies only when the current channel's group id is "1" and this
				// product's unit is "40".
				if (channelItem != null && channelItem.getGroupId().equals("1") && item.getUnit().equals("40")){
					this.parent.bindTitleColor(itemView, itemView.itemData);
					// The price is shortened to at most 30 characters with its last character
					// dropped: "12345" gives "1234", and a 40-character price is capped to 31 and
					// gives its first 30.
					int len =  (""+ item.getPrice()).length();
					len = len > 31? 31:len;
					if (len > 0 )
						itemView.summaryView.setText(item.getPrice().substring(0, len - 1));
				} else {
					// This branch resets title colour, summary and badge explicitly because a
					// reused row may still carry the special styling from a previous bind.
					itemView.titleView.setTextColor(FocusListItem.blackColor);
					itemView.summaryView.setText(item.getPrice());
					itemView.badgeView.setVisibility(View.GONE);
				}
				itemView.titleView.setText(item.getTitle());
			}
		}
		return v;
	}

}
