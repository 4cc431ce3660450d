/*
 * Fetches one order's cover image into its cache path and then shows it in the row that asked for
 * it. OrderItemView.bind creates it when the cached file is missing. compute downloads the file,
 * and onResult, which expects compute to have written localPath already, loads that file into the
 * cover with a fade-in.
 */
package com.elbevia.icity.phone.account;

import android.view.animation.Animation;

import com.elbevia.icity.phone.a.b.model.Order;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

class CoverDownloadCallback implements Task {

    private final Order item;
    final OrderItemView outer;
    private final String localPath;

    CoverDownloadCallback(OrderItemView orderitemview, String s, Order order)
    {
      outer = orderitemview;
      localPath = s;
      item = order;
    }

    @Override
    public int compute()
    {
        // The order's stored image path is appended to a fixed base address.
        String s = (new StringBuilder("http://mobilecontent.example/")).append(item.productImage).toString();
        FileUtils.downloadToFile(localPath, s);
        return 0;
    }

    @Override
    public void onResult(int i)
    {
        // The view may have been rebound to another order while downloading.
        if(item.productId.equals(outer.item.productId))
        {
            CommonUtils.setImageFromFile(outer.coverImage, localPath);
            Animation animation = ViewAnimations.createAlphaAnimation(0.0F, 1.0F, outer.coverImage, new AnimationEndClearListener(this));
            outer.coverImage.startAnimation(animation);
        }
    }
}
