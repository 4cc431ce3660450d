/*
 * Supplies the rows of the news hot list. Position 0 is a section title row built fresh on each
 * call, and every later position is a NewsItemView bound to one ProductInfo from owner.hotList.
 * The count is the list size plus one, or zero while hotList is null, so nothing shows before the
 * first load. Each thumbnail comes from its cache path: an existing file is shown directly, and a
 * missing one is fetched by HotListThumbnailDownloadCallback on AsyncTaskRunner.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

class HotListAdapter extends BaseAdapter
{

    final NewsHotView owner;

    HotListAdapter(NewsHotView newshotview)
    {
        owner = newshotview;
    }

    @Override
    public int getCount()
    {
        // Example: five loaded items give six rows, the title at 0 and the items at 1 to 5.
        return owner.hotList != null ? owner.hotList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // No item object is exposed; NewsItemClickListener reads the data from owner.hotList by
        // the row's stored position instead.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewGroup viewgroup1;
        // The title row is never recycled: it is created on every call, screen-wide and 40 dp
        // tall, with the text 10 dp from the left and 5 dp above the bottom.
        if (i == 0)
        {
            int j = owner.activity.dpToPx(40);
            int k = owner.activity.dpToPx(10);
            viewgroup1 = new FrameLayout(owner.getContext());
            viewgroup1.setLayoutParams(new AbsListView.LayoutParams(owner.activity.getScreenWidth(), j));
            TextView textview = new TextView(owner.activity);
            android.widget.FrameLayout.LayoutParams layoutparams5 = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, owner.activity.dpToPx(25));
            layoutparams5.gravity = Gravity.BOTTOM;
            layoutparams5.leftMargin = k;
            layoutparams5.bottomMargin = owner.activity.dpToPx(5);
            textview.setLayoutParams(layoutparams5);
            textview.setText("\u65B0\u95FB\u70ED\u70B9");
            textview.setTextColor(Color.argb(255, 100, 100, 100));
            textview.setTextSize(14F);
            textview.setGravity(Gravity.LEFT);
            viewgroup1.addView(textview);
            // A 1-pixel divider spanning the owner width minus 10 dp on each side, sharing the
            // text's 5 dp bottom margin so the two line up.
            View view1 = new View(owner.activity);
            android.widget.FrameLayout.LayoutParams layoutparams6 = new android.widget.FrameLayout.LayoutParams(owner.width - k * 2, 1);
            layoutparams6.gravity = Gravity.BOTTOM;
            layoutparams6.bottomMargin = owner.activity.dpToPx(5);
            layoutparams6.leftMargin = k;
            view1.setLayoutParams(layoutparams6);
            view1.setBackgroundColor(Color.argb(255, 210, 210, 210));
            viewgroup1.addView(view1);
        } else
        {
            NewsItemView newsitemview;
            // A recycled view is reused only if it is a NewsItemView, so the title row's
            // FrameLayout is never bound as an item.
            if (view == null || !(view instanceof NewsItemView))
            {
                newsitemview = new NewsItemView(owner, owner.getContext());
                viewgroup1 = newsitemview;
            } else
            {
                newsitemview = (NewsItemView)view;
                viewgroup1 = newsitemview;
            }
            // l is the index into hotList; odd indices put the image on the right and even ones on
            // the left, so l=0 is left, l=1 right, l=2 left.
            int l = i - 1;
            if (l % 2 > 0)
                newsitemview.layoutImageRight();
            else
                newsitemview.layoutImageLeft();
            // Rows whose index falls past the end of hotList keep their frame but hide the card.
            if (l < owner.hotList.size())
            {
                // The previous thumbnail is released and cleared before rebinding, so a reused row
                // never shows the last item's image while the new one loads.
                CommonUtils.recycleBitmap(newsitemview.thumbView);
                ProductInfo productInfo = (ProductInfo)owner.hotList.get(l);
                newsitemview.content.setVisibility(View.VISIBLE);
                // boundId holds the item id; download callbacks compare it to skip views that
                // were reused for another item.
                newsitemview.boundId = productInfo.getId();
                // Stored so a tap on this row can look up its ProductInfo.
                newsitemview.position = l;
                CommonUtils.recycleBitmap(newsitemview.thumbView);
                newsitemview.thumbView.setImageBitmap(null);
                newsitemview.thumbView.setImageDrawable(null);
                newsitemview.titleView.setText(productInfo.getTitle());
                newsitemview.subtitleView.setText(productInfo.getPrice());
                String cachePath = CachePaths.getItemImagePath(owner.activity, productInfo);
                // With an empty cache path the row is returned with its text only and no image.
                if ("".equals(cachePath))
                    return newsitemview;
                File file = new File(cachePath);
                // A missing file starts a download; an existing path that is not a regular file
                // loads nothing.
                if (!file.exists())
                    AsyncTaskRunner.getInstance().execute(new HotListThumbnailDownloadCallback(this, productInfo, cachePath, newsitemview));
                else
                if (file.isFile())
                    CommonUtils.setImageFromFile(newsitemview.thumbView, cachePath);
            } else
            {
                newsitemview.content.setVisibility(View.GONE);
            }
        }
        return viewgroup1;
    }
}
