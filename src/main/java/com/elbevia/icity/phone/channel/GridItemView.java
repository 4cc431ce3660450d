/*
 * Builds one list row holding two side-by-side product cards, each with a thumbnail, a title line
 * and a subtitle line. All sizes come from the owner activity's dp conversion and screen width, so
 * both cards share the screen width evenly. GridAdapter fills the public views and the id and
 * index fields. The image loaders read leftId and rightId to check that a row still shows their
 * entry.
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

class GridItemView extends LinearLayout{
	final StoreListView owner;
	public GridItemView(StoreListView owner,Context context) {
		super(context);
		this.owner=owner;
		buildLayout();
	}

	public PressableFrameLayout leftCard;
	public PressableFrameLayout rightCard;
	public CircleImageView leftImage;
	public CircleImageView rightImage;
	public TextView leftTitle;
	
	public TextView leftSubtitle;
	public TextView rightTitle;
	public TextView rightSubtitle;
	
	/**
	 * Ids of the entries currently bound to each half; set by GridAdapter and compared by the
	 * image loaders.
	 */
	public String leftId;
	public String rightId;
	
	/**
	 * Positions in storeItems of the bound entries, 2n and 2n+1 for row n.
	 */
	public int leftIndex;
	public int rightIndex;
	
	private void buildLayout(){
		// Worked sizes, assuming dpToPx maps 1dp to 3px and a 1080px screen: padding 15, space 30,
		// card 495 by 390 inside a 420 frame, text bands 60, image height 390 - 30 - 60 - 60 =
		// 240.
		final int padding = owner.activity.dpToPx(5);
		final int space = owner.activity.dpToPx(10);
		final int innerPadding = owner.activity.dpToPx(5);
		final int thumbMargin = owner.activity.dpToPx(5);
		final int height_card = owner.activity.dpToPx(140);
		// Three gaps share the width: left edge, between the cards, and right edge; (1080 - 90) /
		// 2 = 495 per card.
		final int width_card = (owner.activity.getScreenWidth() - space * 3)/2;
		final int height_imagecard = (height_card - padding*2);
		final int height_Text = owner.activity.dpToPx(20);
		// An extra 20dp is taken off the image so that, after the two text bands, the card keeps
		// spare space below the subtitle: 15 + 240 + 60 + 60 = 375 of 390.
		final int height_Image = (height_imagecard - thumbMargin*2 - height_Text) - owner.activity.dpToPx(20);
		final int textColor = Color.argb(0xff, 50, 50, 50);
		
		// The cards are placed in a FrameLayout by margins, not by weights, so every offset below
		// is absolute.
		FrameLayout cardFrame = new FrameLayout(getContext());
		cardFrame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_card));
		addView(cardFrame);
		
		this.leftCard = new PressableFrameLayout(getContext());
		FrameLayout.LayoutParams leftCardParams = new FrameLayout.LayoutParams(width_card, height_imagecard);
		leftCardParams.gravity = Gravity.TOP;
		leftCardParams.topMargin = padding;
		leftCardParams.leftMargin = space;
		leftCard.setLayoutParams(leftCardParams);
		// Touch events on the card are also handed to the owner's refresh list.
		leftCard.setTouchListener(owner.refreshList);
		leftCard.setColorBackground(Color.argb(0xff, 230, 230, 230), Color.WHITE);
		// The left card gets its own click listener type, separate from the right card's
		// StoreItemClickListener.
		leftCard.setActionListener(new StoreLeftItemClickListener(this));
		cardFrame.addView(leftCard);
		
		this.leftImage = new CircleImageView(getContext());
		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(width_card - innerPadding*2, height_Image);
		imgParams.gravity = Gravity.TOP;
		imgParams.leftMargin = innerPadding;
		imgParams.topMargin = thumbMargin;
		leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP); 
		leftImage.setLayoutParams(imgParams);
		leftImage.setBackgroundColor(Color.argb(0xff, 235, 235, 235));
		leftCard.addView(leftImage);
		
		this.leftTitle = new TextView(getContext());
		// The text width reuses the image width, so the title lines up with the thumbnail edges.
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(imgParams.width, height_Text);
		titleParams.gravity = Gravity.TOP;
		titleParams.leftMargin = innerPadding;
		// The title starts directly under the image; the subtitle below starts one text band
		// lower.
		titleParams.topMargin = thumbMargin + height_Image;
		leftTitle.setLayoutParams(titleParams);
		leftTitle.setLines(1);
		leftTitle.setGravity(Gravity.BOTTOM);
		leftTitle.setTextSize(13);
		leftTitle.setTextColor(textColor);
		leftCard.addView(leftTitle);
		
		this.leftSubtitle = new TextView(getContext());
		FrameLayout.LayoutParams subTitleParams = new FrameLayout.LayoutParams(imgParams.width, height_Text);
		subTitleParams.gravity = Gravity.TOP;
		subTitleParams.leftMargin = innerPadding;
		subTitleParams.topMargin = thumbMargin + height_Image + height_Text;
		leftSubtitle.setLayoutParams(subTitleParams);
		leftSubtitle.setLines(1);
		leftSubtitle.setGravity(Gravity.BOTTOM);
		leftSubtitle.setTextSize(13);
		leftSubtitle.setTextColor(AppTheme.COLOR_ORANGE);
		leftCard.addView(leftSubtitle);
		
		this.rightCard = new PressableFrameLayout(getContext());
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(width_card, height_imagecard);
		rightParams.gravity = Gravity.TOP;
		rightParams.topMargin = padding;
		// The right card starts after the left gap, the left card and the middle gap: 30 * 2 + 495
		// = 555.
		rightParams.leftMargin = space*2 + width_card;
		rightCard.setLayoutParams(rightParams);
		rightCard.setTouchListener(owner.refreshList);
		rightCard.setColorBackground(Color.argb(0xff, 230, 230, 230), Color.WHITE);
		rightCard.setActionListener(new StoreItemClickListener(this));
		cardFrame.addView(rightCard);
		
		this.rightImage = new CircleImageView(getContext());
		FrameLayout.LayoutParams rightImgParams = new FrameLayout.LayoutParams(width_card - innerPadding*2, height_Image);
		rightImgParams.gravity = Gravity.TOP;
		rightImgParams.leftMargin = innerPadding;
		rightImgParams.topMargin = thumbMargin;
		rightImage.setLayoutParams(rightImgParams);
		rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP); 
		rightImage.setBackgroundColor(Color.argb(0xff, 235, 235, 235));
		rightCard.addView(rightImage);
		
		this.rightTitle = new TextView(getContext());
		// imgParams.width is the same value as rightImgParams.width, both width_card minus two
		// inner paddings.
		FrameLayout.LayoutParams rightTitleParams = new FrameLayout.LayoutParams(imgParams.width, height_Text);
		rightTitleParams.gravity = Gravity.TOP;
		rightTitleParams.leftMargin = innerPadding;
		rightTitleParams.topMargin = thumbMargin + height_Image;
		rightTitle.setLayoutParams(rightTitleParams);
		rightTitle.setLines(1);
		// The right-hand text lines centre vertically in their bands, while the left-hand lines
		// sit at the bottom.
		rightTitle.setGravity(Gravity.CENTER_VERTICAL);
		rightTitle.setTextSize(13);
		rightTitle.setTextColor(textColor);
		rightCard.addView(rightTitle);
		
		this.rightSubtitle = new TextView(getContext());
		FrameLayout.LayoutParams rightSubTitle = new FrameLayout.LayoutParams(imgParams.width, height_Text);
		rightSubTitle.gravity = Gravity.TOP;
		rightSubTitle.leftMargin = innerPadding;
		rightSubTitle.topMargin = thumbMargin + height_Image + height_Text;
		rightSubtitle.setLayoutParams(rightSubTitle);
		rightSubtitle.setLines(1);
		rightSubtitle.setGravity(Gravity.CENTER_VERTICAL);
		rightSubtitle.setTextSize(13);
		rightSubtitle.setTextColor(AppTheme.COLOR_ORANGE);
		rightCard.addView(rightSubtitle);
	}
	
}
