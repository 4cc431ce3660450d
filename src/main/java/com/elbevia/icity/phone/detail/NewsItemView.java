/*
 * Builds one row of the hot list: a 120 dp frame holding a white card, with a half-width
 * thumbnail, a two-line title and a two-line subtitle beside it. A pressable overlay on top of the
 * card reports taps through NewsItemClickListener. HotListAdapter reuses instances and calls
 * layoutImageLeft or layoutImageRight for each row, which moves the thumbnail to one half and the
 * text to the other. The adapter then fills the text, boundId and position.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.lovenc.phone.R;

class NewsItemView extends LinearLayout
{
    final NewsHotView owner;
    public TextView subtitleView;
    /**
     * Index into owner.hotList, set by the adapter at each bind and read when the row is tapped.
     */
    public int position;
    public ImageView thumbView;
    public FrameLayout content;
    public String boundId;
    public TextView titleView;

    public NewsItemView(NewsHotView newshotview, Context context)
    {
        super(context);
        owner = newshotview;
        initViews();
    }

    private void initViews()
    {
        // Sizes: i is the card's 6 dp top margin, j the 6 dp side margin, k the title's 10 dp top
        // margin, and i1 the 120 dp row height.
        int i = owner.activity.dpToPx(6);
        int j = owner.activity.dpToPx(6);
        int k = owner.activity.dpToPx(10);
        owner.activity.dpToPx(10);
        int i1 = owner.activity.dpToPx(120);
        // The card is the row height minus its top margin and the screen width minus both side
        // margins; at 1 px per dp on a 360 px screen that gives 348 x 114, with a 174 px wide
        // thumbnail.
        int j1 = i1 - i;
        int k1 = owner.activity.getScreenWidth() - j * 2;
        int l1 = k1 / 2;
        // Row children cannot take focus, which leaves focus with the list itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout localFrameLayout = new FrameLayout(getContext());
        localFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i1));
        addView(localFrameLayout);
        this.content = new FrameLayout(getContext());
        android.widget.FrameLayout.LayoutParams localLayoutParams = new android.widget.FrameLayout.LayoutParams(k1, j1);
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.topMargin = i;
        localLayoutParams.leftMargin = j;
        this.content.setLayoutParams(localLayoutParams);
        localFrameLayout.addView(this.content);
        this.content.setBackgroundColor(Color.WHITE);
        this.thumbView = new ImageView(getContext());
        android.widget.FrameLayout.LayoutParams localLayoutParams1 = new android.widget.FrameLayout.LayoutParams(l1, j1);
        localLayoutParams1.gravity = Gravity.TOP;
        this.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.thumbView.setLayoutParams(localLayoutParams1);
        this.content.addView(this.thumbView);
        this.titleView = new TextView(getContext());
        // The title is half the card wide minus two margins and half the card tall, placed just
        // right of the thumbnail.
        android.widget.FrameLayout.LayoutParams localLayoutParams2 = new android.widget.FrameLayout.LayoutParams(l1 - j * 2, j1 / 2);
        localLayoutParams2.gravity = Gravity.TOP;
        localLayoutParams2.topMargin = k;
        localLayoutParams2.leftMargin = l1 + j;
        this.titleView.setLayoutParams(localLayoutParams2);
        this.titleView.setLines(2);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setTextSize(16);
        this.titleView.setTextColor(-16777216);
        this.content.addView(this.titleView);
        this.subtitleView = new TextView(getContext());
        android.widget.FrameLayout.LayoutParams localLayoutParams3 = new android.widget.FrameLayout.LayoutParams(l1 - j * 2, j1 / 2);
        localLayoutParams3.gravity = Gravity.TOP;
        // The subtitle's top margin equals its own height, which is half the card, so it sits in
        // the lower half under the title.
        localLayoutParams3.topMargin = localLayoutParams3.height;
        localLayoutParams3.leftMargin = (localLayoutParams2.height + localLayoutParams2.topMargin);
        this.subtitleView.setLayoutParams(localLayoutParams3);
        this.subtitleView.setLines(2);
        this.subtitleView.setGravity(Gravity.CENTER);
        this.subtitleView.setTextSize(13);
        this.subtitleView.setTextColor(Color.argb(255, 150, 150, 150));
        this.content.addView(this.subtitleView);
        // The overlay covers the whole card and is added last, so it draws on top and receives the
        // touches. Its touch listener is owner.listView, so rows can only be built after onReady
        // has created the list.
        PressableFrameLayout localPressableFrameLayout = new PressableFrameLayout(getContext());
        android.widget.FrameLayout.LayoutParams localLayoutParams4 = new android.widget.FrameLayout.LayoutParams(k1, j1);
        localLayoutParams4.gravity = Gravity.TOP;
        localPressableFrameLayout.setLayoutParams(localLayoutParams4);
        localPressableFrameLayout.setTouchListener(owner.listView);
        localPressableFrameLayout.setResourceBackground(R.drawable.white_round_shadow_s_bg_hover_highlight, R.drawable.white_round_shadow_s_bg_hover);
        localPressableFrameLayout.setActionListener(new NewsItemClickListener(this));
        this.content.addView(localPressableFrameLayout);
    }

    /**
     * Places the thumbnail at the card's left edge and the text to its right. The values set here
     * replace those from initViews, including the title's top margin, which drops from 10 dp to 6
     * dp.
     */
    public void layoutImageLeft()
    {
        int i = owner.activity.dpToPx(6);
        int j = owner.activity.dpToPx(6);
        android.widget.FrameLayout.LayoutParams localLayoutParams1 = (android.widget.FrameLayout.LayoutParams)this.content.getLayoutParams();
        android.widget.FrameLayout.LayoutParams localLayoutParams2 = (android.widget.FrameLayout.LayoutParams)this.thumbView.getLayoutParams();
        localLayoutParams2.leftMargin = 0;
        this.thumbView.setLayoutParams(localLayoutParams2);
        android.widget.FrameLayout.LayoutParams localLayoutParams3 = (android.widget.FrameLayout.LayoutParams)this.titleView.getLayoutParams();
        // Example: with a 174 px thumbnail and a 348 px card, the title starts at 180 and is 348/2
        // - 12 = 162 px wide.
        localLayoutParams3.leftMargin = (j + localLayoutParams2.width);
        localLayoutParams3.width = (localLayoutParams1.width / 2 - j * 2);
        localLayoutParams3.topMargin = i;
        localLayoutParams3.height = (localLayoutParams1.height / 2);
        this.titleView.setLayoutParams(localLayoutParams3);
        android.widget.FrameLayout.LayoutParams localLayoutParams4 = (android.widget.FrameLayout.LayoutParams)this.subtitleView.getLayoutParams();
        localLayoutParams4.leftMargin = localLayoutParams3.leftMargin;
        localLayoutParams4.width = localLayoutParams3.width;
        // The subtitle takes the title's left edge and width and starts at the title's height,
        // filling the lower half.
        localLayoutParams4.topMargin = localLayoutParams3.height;
        localLayoutParams4.height = localLayoutParams3.height;
        this.subtitleView.setLayoutParams(localLayoutParams4);
    }

    public void layoutImageRight()
    {
        int i = owner.activity.dpToPx(6);
        int j = owner.activity.dpToPx(6);
        android.widget.FrameLayout.LayoutParams localLayoutParams1 = (android.widget.FrameLayout.LayoutParams)this.content.getLayoutParams();
        android.widget.FrameLayout.LayoutParams localLayoutParams2 = (android.widget.FrameLayout.LayoutParams)this.thumbView.getLayoutParams();
        // Moves the thumbnail to the right half, for example to left margin 174 on a 348 px card,
        // with the text starting one margin in from the left edge.
        localLayoutParams2.leftMargin = (localLayoutParams1.width / 2);
        this.thumbView.setLayoutParams(localLayoutParams2);
        android.widget.FrameLayout.LayoutParams localLayoutParams3 = (android.widget.FrameLayout.LayoutParams)this.titleView.getLayoutParams();
        localLayoutParams3.leftMargin = j;
        localLayoutParams3.width = (localLayoutParams1.width / 2 - j * 2);
        localLayoutParams3.topMargin = i;
        localLayoutParams3.height = (localLayoutParams1.height / 2);
        this.titleView.setLayoutParams(localLayoutParams3);
        android.widget.FrameLayout.LayoutParams localLayoutParams4 = (android.widget.FrameLayout.LayoutParams)this.subtitleView.getLayoutParams();
        localLayoutParams4.leftMargin = localLayoutParams3.leftMargin;
        localLayoutParams4.width = localLayoutParams3.width;
        localLayoutParams4.topMargin = localLayoutParams3.height;
        localLayoutParams4.height = localLayoutParams3.height;
        this.subtitleView.setLayoutParams(localLayoutParams4);
    }
}
