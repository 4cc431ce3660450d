/*
 * Acts as a two-step Task. compute fetches the cover to filePath, and onResult then decodes that
 * file and puts it on the row's image view. Rows are reused for other products, so holder.type is
 * compared with the product id before the row is touched. On a mismatch the image is dropped, but
 * the file stays cached.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Bitmap;

import com.elbevia.icity.phone.channel.NewsItemView;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

/**
 * Downloads one product cover into the cache and draws it into the row if that row still shows the
 * product.
 */
class SearchResultCoverDownloadCallback implements Task {

    private final ProductInfo product;
    private final NewsItemView holder;
    final RecordListAdapter owner;
    /**
     * Cache file for this cover; compute writes it and onResult reads it.
     */
    private final String filePath;

    SearchResultCoverDownloadCallback(final RecordListAdapter adapter, final ProductInfo productInfo, final String path, final NewsItemView item) {
        owner = adapter;
        product = productInfo;
        filePath = path;
        holder = item;
    }

    @Override
    public int compute() {
        // The download URL is built from the product's size value, the same field that decides
        // whether an image is shown.
        String url = "http://content.example/" + product.getSize();
        // onResult checks only that this file exists, so it cannot tell a fresh download from an
        // older file at the same path.
        FileUtils.downloadToFile(filePath, url);
        // The result is always 0; onResult relies on the file's presence, not on this value.
        return 0;
    }

    @Override
    public void onResult(int result) {
        // the item view may have been recycled for another product meanwhile
        if (product.getId().equals(holder.type)) {
            // Nothing is drawn if no file is there.
            File file = new File(filePath);
            if (file != null && file.exists()) {
                Bitmap bitmap = CommonUtils.decodeSampledBitmap(filePath);
                // Checked again after decoding, since the row may be rebound while the bitmap is
                // being decoded.
                if (bitmap != null && product.getId().equals(holder.type)) {
                    // Removes the background resource so only the bitmap is drawn.
                    holder.imageView.setBackgroundResource(0);
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
