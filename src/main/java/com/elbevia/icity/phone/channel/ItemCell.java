/*
 * Builds one list row that holds two product tiles side by side. Each tile stacks four layers: a
 * white background box, a centre-cropped image, a one-line title and a pressable cover on top.
 * RowAdapter fills the public fields for each row. The two click listeners read the stored index
 * back from this cell to pick the item in the panel's list, and the image callbacks compare the
 * stored id. All sizes derive from the screen width, so the two tiles and their three gaps fill
 * the row.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.lovenc.phone.R;

class ItemCell extends LinearLayout {
  final PlainListPanel panel;
  public FrameLayout leftContainer, rightContainer;
  public CircleImageView leftImage, rightImage;
  public TextView leftTitle, rightTitle;
  /**
   * The ids let an image download that finishes late check that the cell still shows the same
   * item.
   */
  public String leftId, rightId;
  /**
   * The indexes are positions in panel.items, set by the adapter each time the row is bound.
   */
  public int leftIndex, rightIndex;

  public ItemCell(PlainListPanel panel, Context context) {
    super(context);
    this.panel = panel;
    buildCell();
  }

  private void buildCell() {
    int externalMargin = this.panel.activity.dpToPx(5);
    int internalMargin = this.panel.activity.dpToPx(5);
    int containerHeight = this.panel.activity.dpToPx(120);
    int height1 = containerHeight - externalMargin;
    // Three gaps (left, middle, right) are taken from the screen width and the rest is split in
    // two. For example, a 1080px screen where 5dp is 15px gives (1080 - 45) / 2 = 517px per tile.
    int childWidth = (panel.activity.getScreenWidth() - internalMargin * 3) / 2;
    int margin1 = this.panel.activity.dpToPx(8);
    int margin2 = this.panel.activity.dpToPx(8);
    int margin3 = this.panel.activity.dpToPx(2);
    int titleHeight = this.panel.activity.dpToPx(20);
    // The image fills the tile height less its top margin, the title row and two title margins.
    // Where 1dp is 3px: height1 = 360 - 15 = 345, so the image is 345 - 24 - 60 - 12 = 249px.
    int imageHeight = height1 - margin2 - titleHeight - margin3 * 2;
    int labelColor = Color.argb(255, 50, 50, 50);
    // Descendants may not take focus, so the row itself stays the focus and click target within
    // the list.
    this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    this.setOrientation(LinearLayout.HORIZONTAL);
    // A single FrameLayout holds both tiles, which are placed by their left margins rather than by
    // the horizontal LinearLayout.
    FrameLayout container = new FrameLayout(this.getContext());
    container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        containerHeight));
    this.addView(container);
    leftContainer = new FrameLayout(this.getContext());
    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(childWidth, height1);
    p.gravity = Gravity.TOP;
    p.topMargin = externalMargin;
    p.leftMargin = internalMargin;
    leftContainer.setLayoutParams(p);
    container.addView(leftContainer);
    ImageView bg = new ImageView(this.getContext());
    p = new FrameLayout.LayoutParams(childWidth, height1);
    p.gravity = Gravity.TOP;
    bg.setLayoutParams(p);
    bg.setBackgroundResource(R.drawable.box_bg_white_r2_s2);
    leftContainer.addView(bg);
    leftImage = new CircleImageView(this.getContext());
    p = new FrameLayout.LayoutParams(childWidth - margin1 * 2, imageHeight);
    p.gravity = Gravity.TOP;
    p.leftMargin = margin1;
    p.topMargin = margin2;
    leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    leftImage.setLayoutParams(p);
    leftImage.setDensityTier(AppTheme.getDensityTier(this.getContext()));
    leftContainer.addView(leftImage);
    leftTitle = new TextView(this.getContext());
    // Reuses the image's width so the title lines up under the image.
    p = new FrameLayout.LayoutParams(p.width, titleHeight);
    p.gravity = Gravity.BOTTOM;
    p.leftMargin = margin1;
    p.bottomMargin = margin3;
    leftTitle.setLayoutParams(p);
    leftTitle.setLines(1);
    leftTitle.setGravity(Gravity.LEFT);
    leftTitle.setTextSize(13);
    leftTitle.setTextColor(labelColor);
    leftContainer.addView(leftTitle);
    // The cover is added last so it lies above the image and title and receives the taps. It also
    // passes touches to the list through refreshList.
    PressableFrameLayout cover = new PressableFrameLayout(this.getContext());
    p = new FrameLayout.LayoutParams(childWidth, height1);
    p.gravity = Gravity.TOP;
    cover.setLayoutParams(p);
    cover.setTouchListener(this.panel.refreshList);
    cover.setResourceBackground(R.drawable.box_bg_white_r2_s2_hover_highlight, 0);
    cover.setActionListener(new LeftItemClickListener(this));
    leftContainer.addView(cover);
    rightContainer = new FrameLayout(this.getContext());
    p = new FrameLayout.LayoutParams(childWidth, height1);
    p.gravity = Gravity.TOP;
    p.topMargin = externalMargin;
    // The right tile starts after the left gap, the left tile and the middle gap: 15 + 517 + 15 =
    // 547px in the example above.
    p.leftMargin = internalMargin * 2 + childWidth;
    rightContainer.setLayoutParams(p);
    container.addView(rightContainer);
    bg = new ImageView(this.getContext());
    p = new FrameLayout.LayoutParams(childWidth, height1);
    p.gravity = Gravity.TOP;
    bg.setLayoutParams(p);
    bg.setBackgroundResource(R.drawable.box_bg_white_r2_s2);
    rightContainer.addView(bg);
    rightImage = new CircleImageView(this.getContext());
    p = new FrameLayout.LayoutParams(childWidth - margin1 * 2, imageHeight);
    p.gravity = Gravity.TOP;
    p.leftMargin = margin1;
    p.topMargin = margin2;
    rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    rightImage.setLayoutParams(p);
    rightImage.setDensityTier(AppTheme.getDensityTier(this.getContext()));
    rightContainer.addView(rightImage);
    rightTitle = new TextView(this.getContext());
    p = new FrameLayout.LayoutParams(p.width, titleHeight);
    p.gravity = Gravity.BOTTOM;
    p.leftMargin = margin1;
    p.bottomMargin = margin3;
    rightTitle.setLayoutParams(p);
    rightTitle.setLines(1);
    rightTitle.setGravity(Gravity.LEFT);
    rightTitle.setTextSize(13);
    rightTitle.setTextColor(labelColor);
    rightContainer.addView(rightTitle);
    cover = new PressableFrameLayout(this.getContext());
    p = new FrameLayout.LayoutParams(childWidth, height1);
    p.gravity = Gravity.TOP;
    cover.setLayoutParams(p);
    cover.setTouchListener(this.panel.refreshList);
    cover.setResourceBackground(R.drawable.box_bg_white_r2_s2_hover_highlight, 0);
    cover.setActionListener(new RightItemClickListener(this));
    rightContainer.addView(cover);
  }
}
