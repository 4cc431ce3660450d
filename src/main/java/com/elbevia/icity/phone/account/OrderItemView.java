/*
 * Builds and fills one row of the order list. The constructor lays out a fixed-height frame
 * holding a bottom divider, a cover image on the left, title and status on the first text line,
 * and the order number and creation time below them. bind resets every field and writes one order
 * into them. If the cover is not cached yet, bind hands a CoverDownloadCallback to
 * AsyncTaskRunner, which fills coverImage later if this row still shows the same product.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.Order;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

class OrderItemView extends LinearLayout {

    ImageView coverImage;
    TextView titleView;
    TextView orderNoView;
    TextView statusView;
    TextView createTimeView;
    /**
     * The order last bound to this row; CoverDownloadCallback compares its productId to decide
     * whether a finished download still belongs here.
     */
    Order item;
    final OrderListPage outer;

    public OrderItemView(OrderListPage orderlistpage, Context context)
    {
        super(context);
        outer = orderlistpage;
        buildLayout();
    }

    private void buildLayout()
    {
        // j is the margin, k the row height, i1 by l the cover size, j1 a third of the cover
        // height used as each text line's height, k1 the text column width left after three
        // margins and the cover, and l1 the status width. If dpToPx returned its argument and
        // width were 480, j1 = 50/3 = 16 and k1 = 480 - 30 - 70 = 380.
        int i = outer.activity.dpToPx(10);
        int j = outer.activity.dpToPx(10);
        int k = outer.activity.dpToPx(70);
        int l = outer.activity.dpToPx(50);
        int i1 = outer.activity.dpToPx(70);
        int j1 = l / 3;
        int k1 = outer.width - j * 3 - i1;
        int l1 = outer.activity.dpToPx(60);
        Color.argb(255, 100, 100, 100);
        FrameLayout framelayout = new FrameLayout(getContext());
        framelayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(outer.width, k));
        addView(framelayout);
        ImageView imageview = new ImageView(outer.activity);
        // A one-pixel line along the row bottom, inset by one margin on each side, divides rows.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(outer.width - j * 2, 1);
        layoutparams.gravity = Gravity.BOTTOM;
        layoutparams.leftMargin = j;
        imageview.setBackgroundColor(Color.argb(255, 220, 220, 220));
        imageview.setLayoutParams(layoutparams);
        framelayout.addView(imageview);
        coverImage = new ImageView(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(i1, l);
        layoutparams1.gravity = Gravity.TOP;
        layoutparams1.leftMargin = j;
        layoutparams1.topMargin = j;
        coverImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        coverImage.setBackgroundColor(Color.argb(255, 230, 230, 230));
        coverImage.setLayoutParams(layoutparams1);
        framelayout.addView(coverImage);
        titleView = new TextView(getContext());
        // The title leaves room for the status on the same line: with k1 = 380 it is 380 - 10 - 60
        // = 310 wide.
        android.widget.FrameLayout.LayoutParams layoutparams2 = new android.widget.FrameLayout.LayoutParams(k1 - j - l1, j1);
        layoutparams2.gravity = Gravity.TOP;
        layoutparams2.leftMargin = j * 2 + i1;
        layoutparams2.topMargin = i;
        titleView.setLayoutParams(layoutparams2);
        titleView.setLines(1);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(14F);
        titleView.setTextColor(Color.argb(255, 50, 50, 50));
        framelayout.addView(titleView);
        statusView = new TextView(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams3 = new android.widget.FrameLayout.LayoutParams(l1, j1);
        layoutparams3.gravity = Gravity.RIGHT;
        layoutparams3.rightMargin = j;
        layoutparams3.topMargin = i;
        statusView.setLayoutParams(layoutparams3);
        statusView.setLines(1);
        statusView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        statusView.setTextSize(14F);
        statusView.setTextColor(Color.argb(255, 50, 50, 50));
        framelayout.addView(statusView);
        orderNoView = new TextView(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams4 = new android.widget.FrameLayout.LayoutParams(k1, j1);
        layoutparams4.gravity = Gravity.TOP;
        layoutparams4.leftMargin = j * 2 + i1;
        // The three text lines start at top margins i, i + j1 and i + 2*j1; with i = 10 and j1 =
        // 16 that is 10, 26 and 42, ending at 58, within the cover that spans 10 to 60.
        layoutparams4.topMargin = i + j1;
        orderNoView.setLayoutParams(layoutparams4);
        orderNoView.setLines(1);
        orderNoView.setGravity(Gravity.CENTER_VERTICAL);
        orderNoView.setTextSize(14F);
        orderNoView.setTextColor(Color.argb(255, 180, 180, 180));
        framelayout.addView(orderNoView);
        createTimeView = new TextView(getContext());
        android.widget.FrameLayout.LayoutParams layoutparams5 = new android.widget.FrameLayout.LayoutParams(k1, j1);
        layoutparams5.gravity = Gravity.TOP;
        layoutparams5.leftMargin = j * 2 + i1;
        layoutparams5.topMargin = i + j1 * 2;
        createTimeView.setLayoutParams(layoutparams5);
        createTimeView.setLines(1);
        createTimeView.setGravity(Gravity.CENTER_VERTICAL);
        createTimeView.setTextSize(14F);
        createTimeView.setTextColor(Color.argb(255, 180, 180, 180));
        framelayout.addView(createTimeView);
    }

    public void bind(Order order)
    {
        // Every field is cleared first because the adapter reuses row views; otherwise a recycled
        // row would keep the previous order's text and cover until the new values arrive.
        titleView.setText("");
        createTimeView.setText("");
        statusView.setText("");
        orderNoView.setText("");
        coverImage.setImageBitmap(null);
        if(order != null)
        {
            item = order;
            titleView.setText((new StringBuilder(String.valueOf(order.productName))).toString());
            createTimeView.setText((new StringBuilder("\u521B\u5EFA\u65F6\u95F4:")).append(item.createTime).toString());
            orderNoView.setText((new StringBuilder(String.valueOf(item.id))).toString());
            // Only the status "11" gets the first label and the lighter gray; every other status
            // gets the second label and dark text.
            if(item.status.equals("11"))
            {
                statusView.setText("\u5DF2\u5B8C\u6210");
                statusView.setTextColor(Color.argb(0xff, 180, 180, 180));
            } else
            {
                statusView.setText("\u672A\u9886\u53D6");
                statusView.setTextColor(Color.argb(0xff, 50, 50, 50));
            }
            // Orders with no image path keep the cleared, empty cover.
            if(order.productImage != null && order.productImage.length() > 0)
            {
                // The cache path is built from the product id and the image path with its prefix
                // stripped. A missing file starts a background download, an existing regular file
                // is shown at once, and a path that exists but is not a file leaves the cover
                // blank.
                String s = CachePaths.getProductPath(outer.activity, order.productId, CachePaths.stripPathPrefix(order.productImage));
                File file = new File(s);
                if(!file.exists())
                    AsyncTaskRunner.getInstance().execute(new CoverDownloadCallback(this, s, order));
                else
                if(file.isFile())
                    CommonUtils.setImageFromFile(coverImage, s);
            }
        }
    }

}
