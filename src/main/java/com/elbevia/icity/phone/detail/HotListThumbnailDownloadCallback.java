/*
 * compute always returns 0, and onResult ignores that value and checks the file itself, so a
 * failed download simply leaves the thumbnail empty.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Bitmap;

import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

/**
 * Downloads one thumbnail into the cache and shows it if the row still shows the same item.
 */
class HotListThumbnailDownloadCallback implements Task
{
    final HotListAdapter adapter;
    private final ProductInfo item;
    private final String cachePath;
    private final NewsItemView holder;

    /**
     * s is the local cache file path that compute writes to and onResult reads from.
     */
    HotListThumbnailDownloadCallback(HotListAdapter hotlistadapter, ProductInfo item, String s, NewsItemView newsitemview)
    {
        adapter = hotlistadapter;
        this.item = item;
        cachePath = s;
        holder = newsitemview;
    }

    @Override
    public int compute()
    {
        // The download address is built from the item's size value, not its id.
        String s = (new StringBuilder("http://content.example/")).append(item.getSize()).toString();
        FileUtils.downloadToFile(cachePath, s);
        return 0;
    }

    @Override
    public void onResult(int i)
    {
        // Skips the bitmap when the view was rebound to another item or already has an image.
        if (item.getId().equals(holder.boundId) && holder.thumbView.getDrawable() == null)
        {
            // The download may have failed or written nothing, so the file is checked before
            // decoding, and a null bitmap from the decoder is skipped as well.
            File file = new File(cachePath);
            if (file != null && file.exists())
            {
                Bitmap bitmap = CommonUtils.decodeSampledBitmap(cachePath);
                if (bitmap != null)
                {
                    holder.thumbView.setImageBitmap(bitmap);
                    // The bitmap is set before the alpha animation starts at 0, so it fades in
                    // rather than appearing at once; the fade listener receives this callback and
                    // the holder.
                    holder.thumbView.startAnimation(ViewAnimations.createAlphaAnimation(0.0F, 1.0F, holder.thumbView, new ImageFadeInListener(this, holder)));
                    return;
                }
            }
        }
    }
}
