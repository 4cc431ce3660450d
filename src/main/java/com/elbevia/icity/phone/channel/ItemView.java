/*
 * One grid cell: a FrameLayout holding a blue, white-text title inset by side and vertical
 * margins, plus the item it shows and flags read elsewhere in the package.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.data.bean.CategoryItem;

class ItemView extends FrameLayout {
    boolean visible = true;
    /**
     * Set to true by ActionClickListener when a finish callback fires for the dragged item.
     */
    boolean selected = false;
    CategoryItem item;
    TextView titleView;
    final DragSortGridView owner;

    public ItemView(DragSortGridView owner, Context context, int width, int height, int sideMargin, int verticalMargin) {
        super(context);
        this.owner = owner;
        titleView = new TextView(context);
        // The title is inset on all sides; e.g. width 100, height 60, margins 10 and 5 give an
        // 80x50 title at offset (10,5).
        LayoutParams params = new LayoutParams(width - sideMargin * 2, height - verticalMargin * 2);
        params.gravity = Gravity.TOP;
        params.leftMargin = sideMargin;
        params.topMargin = verticalMargin;
        titleView.setTextSize(15);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        addView(titleView);
        titleView.setBackgroundColor(AppTheme.COLOR_BLUE);
    }


}
