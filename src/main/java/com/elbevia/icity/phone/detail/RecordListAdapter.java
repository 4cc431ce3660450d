/*
 * Feeds SearchPanel's results list to a list of NewsItemView rows, reading each element as a
 * ProductInfo. Rows are reused when possible. A row's cover comes from a cached file if one
 * exists; otherwise a background download is started through AsyncTaskRunner.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevia.icity.phone.channel.NewsItemView;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

class RecordListAdapter extends BaseAdapter {

    final SearchPanel owner;

    RecordListAdapter(final SearchPanel searchPanel) {
        this.owner = searchPanel;
    }


    @Override
    public int getCount() {
        // A null results list counts as zero rows.
        return owner.results == null ? 0 : owner.results.size();
    }

    @Override
    public Object getItem(int position) {
        return position < owner.results.size() ? owner.results.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= owner.results.size())
            return null;
        NewsItemView item = null;
        // A recycled row still holds the previous product's bitmap and texts; they are released
        // and cleared here so stale content does not show while the new cover loads.
        if (convertView != null && convertView instanceof NewsItemView) {
            item = (NewsItemView) convertView;
            //回收位图
            CommonUtils.recycleBitmap(item.imageView);
            item.imageView.setImageDrawable(null);
            item.imageView.setImageBitmap(null);
            item.imageView.setBackgroundColor(Color.argb(255, 230, 230, 230));
            item.titleView.setText("");
            item.summaryView.setText("");
        } else {
            item = new NewsItemView(owner.getContext());
            item.imageView.setBackgroundColor(Color.argb(255, 230, 230, 230));
        }
        ProductInfo productInfo = (ProductInfo) owner.results.get(position);
        item.type = productInfo.getId();
        // A null or empty size hides the image area; any other value shows it and looks up the
        // cached cover.
        if (productInfo.getSize() == null || productInfo.getSize().equals("")) {
            item.setImageVisible(false);
        } else {
            item.setImageVisible(true);
            String imagePath = CachePaths.getItemImagePath(owner.activity, productInfo);
            File file = new File(imagePath);
            // An empty cache path skips the image and leaves the grey placeholder.
            if (!imagePath.equals("")) {
                if (!file.exists()) {
                    // The download callback is given this adapter, the product, the target path
                    // and the row view itself.
                    AsyncTaskRunner.getInstance().execute(
                            new SearchResultCoverDownloadCallback(this, productInfo, imagePath, item));
                } else {
                    // Only a regular file is loaded, after dropping the grey background; a
                    // directory at that path leaves the placeholder.
                    if (file.isFile()) {//图片
                        item.imageView.setBackgroundResource(0);
                        CommonUtils.setImageFromFile(item.imageView, imagePath);
                    }
                }
            }
        }
        item.titleView.setText(productInfo.getTitle());
        item.summaryView.setText(productInfo.getPrice());
        item.bindData(productInfo);
        return item;
    }
}
