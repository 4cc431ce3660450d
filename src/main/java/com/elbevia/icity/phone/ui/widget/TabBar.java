/*
 * Horizontally scrolling tab strip with a movable indicator. Built once: a root frame holds a
 * background image, a ScrollContainer whose content frame stacks the indicator under a row of
 * TextView tabs, and a foreground image, with two scroll arrows above the root. Styling setters
 * only store values, so they must precede setTabs, which builds the tabs, sizes the scroller and
 * selects tab 0. Clicks reach selectTab through TabClickListener; scrollToTab restyles tabs,
 * scrolls the selected one toward the centre and moves the indicator, directly or by animation
 * whose listeners commit the final layout.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部栏
 * 
 */
public class TabBar extends FrameLayout {
	private ImageView backImage;
	private FrameLayout root;
	private ImageView frontImage;
	private ScrollContainer scroller;
	private FrameLayout content;
	/**
	 * Package-visible so the animation listeners can read and update its layout params.
	 */
	ImageView indicator;
	private LinearLayout tabRow;
	private ImageView leftArrow;
	private ImageView rightArrow;		
	private TabAlignment alignment;
	private IndicatorStyle indicatorStyle = IndicatorStyle.InCase;
	private int maxWidth;
	private int tabPadding;
	private int indicatorDrawable;
	/**
	 * Tabs in display order; their layout param widths drive every position calculation.
	 */
	ArrayList tabViews = new ArrayList();
	private int selectedTextSize;
	private int selectedColor;
	private int normalColor;
	private int textSize;
	/**
	 * When false, setTabs and scrollToTab leave the indicator untouched.
	 */
	boolean showIndicator = true;
	private TabSelectListener selectListener;
	/**
	 * -1 means none selected; scrollToTab skips an index equal to this.
	 */
	private int selectedIndex = -1;	
	
	public TabBar(Context context) {
		super(context);
		this.initViews();
	}
	
	/**
	 * 测量出边框宽度，边框的宽度是tab的宽度加上左右padding
	 * @param tab
	 * @return
	 */
	private int measureTabWidth(TextView tab) {
		String text = tab.getText().toString();
		Rect bounds = new Rect();
		// Measured with the tab's own paint, so its text size must be set first: text 48 px wide
		// with padding 10 gives 68.
		tab.getPaint().getTextBounds(text, 0, text.length(), bounds);
		return bounds.width() + tabPadding * 2;
	}
	
	private void initViews() {
		this.root = new FrameLayout(this.getContext());
		LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayoutParams.gravity = Gravity.TOP;
		this.root.setLayoutParams(rootLayoutParams);
		this.addView(this.root);
		this.backImage = new ImageView(this.getContext());
		LayoutParams backImageLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		backImageLayoutParam.gravity = Gravity.LEFT;
		this.backImage.setLayoutParams(backImageLayoutParam);
		this.root.addView(this.backImage);
		// 设置水平滚动布局，容纳TabButton组成部分
		this.scroller = new ScrollContainer(this, this.getContext());
		LayoutParams scrollerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.scroller.setLayoutParams(scrollerLayoutParams);
		this.scroller.setSmoothScrollingEnabled(true);
		this.scroller.setScrollContainer(true);
		this.scroller.setEnabled(false);
		this.scroller.setFadingEdgeLength(0);
		this.scroller.setFocusable(true);
		this.scroller.setHorizontalScrollBarEnabled(false);
		this.root.addView(this.scroller);
		
		this.content = new FrameLayout(this.getContext());
		LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentParams.gravity = Gravity.LEFT;
		this.content.setLayoutParams(contentParams);
		this.scroller.addView(this.content);

		// 指示器
		this.indicator = new ImageView(this.getContext());
		LayoutParams indicatorLayoutParam = new FrameLayout.LayoutParams(0, 0);
		indicatorLayoutParam.gravity = Gravity.LEFT;
		this.indicator.setLayoutParams(indicatorLayoutParam);
		this.indicator.setVisibility(View.GONE);
		this.content.addView(this.indicator);

		// 设置tab成水平组成
		this.tabRow = new LinearLayout(this.getContext());
		this.tabRow.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams tabRowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.tabRow.setLayoutParams(tabRowParams);
		this.content.addView(this.tabRow);

		// 左边可滚动标志
		this.leftArrow = new ImageView(this.getContext());
		LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
		layoutParams.gravity = Gravity.LEFT;
		layoutParams.leftMargin = 0;
		this.leftArrow.setLayoutParams(layoutParams);
		this.leftArrow.setVisibility(View.GONE);
		this.addView(this.leftArrow);
		
		// 右边可滚动标志
		this.rightArrow = new ImageView(this.getContext());
		LayoutParams layoutParams1 = new FrameLayout.LayoutParams(0, 0);
		layoutParams1.gravity = Gravity.RIGHT;
		layoutParams1.rightMargin = 0;
		this.rightArrow.setLayoutParams(layoutParams1);
		this.rightArrow.setVisibility(View.GONE);
		this.addView(this.rightArrow);
		
		// Added to root last, so it draws over the scroller.
		this.frontImage = new ImageView(this.getContext());
		LayoutParams frontImageLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frontImageLayoutParam.gravity = Gravity.LEFT;
		this.frontImage.setLayoutParams(frontImageLayoutParam);
		this.root.addView(this.frontImage);
	}

	/**
	 * 更新滚动箭头显示
	 */
	final void updateArrows() {
		if (this.scroller.getScrollX() > 0) {
			this.leftArrow.setVisibility(View.VISIBLE);
		} else {
			this.leftArrow.setVisibility(View.GONE);
		}

		// The right arrow shows while the visible window ends before the row does, e.g. scroll 100
		// + width 240 < row 400.
		if (this.scroller.getScrollX() + this.scroller.getWidth() < this.tabRow.getWidth()) {
			this.rightArrow.setVisibility(View.VISIBLE);
		} else {
			this.rightArrow.setVisibility(View.GONE);
		}

	}

	/**
	 * Restores normal styling on a formerly selected tab; -1 and other out-of-range indices are
	 * ignored.
	 */
	private void resetTab(int index) {
		if (index >= 0 && index < this.tabViews.size()) {
			TextView tab = (TextView) this.tabViews.get(index);
			// Colours are applied only when they differ; equal colours leave text colour alone.
			if (this.normalColor != this.selectedColor) {
				tab.setTextColor(this.normalColor);
			}

			if (this.selectedTextSize != 0) {
				tab.setTextSize(this.textSize);
			}
		}
	}

	/**
	 * Sums layout param widths of tabs 0 through index inclusive, so it works before layout.
	 * Widths 60, 80, 70: index 1 gives 140; index -1 or past the end gives 0.
	 */
	private int widthUpTo(int index) {
		int width = 0;
		if (index < this.tabViews.size()) {
			for (int i = 0; i <= index; ++i) {
				TextView tabView = (TextView) this.tabViews.get(i);
				width += tabView.getLayoutParams().width;
			}

		}

		return width;
	}

	public FrameLayout getRoot() {
		return this.root;
	}

	public void setTabPadding(int padding) {
		this.tabPadding = padding;
	}

	public void setColors(int selectedColor, int normalColor) {
		this.selectedColor = selectedColor;
		this.normalColor = normalColor;
	}

	/**
	 * The left arrow gets arrowResId and width, the right one halfArrowResId and halfWidth. Both
	 * widths add root's left margin and take the TabBar's height, so the TabBar's own layout
	 * params must already be set.
	 */
	public void setArrows(int arrowResId, int width, int halfArrowResId, int halfWidth) {
		this.leftArrow.setBackgroundResource(arrowResId);
		this.rightArrow.setBackgroundResource(halfArrowResId);
		FrameLayout.LayoutParams rootLayoutParams = (LayoutParams) this.root.getLayoutParams();
		LayoutParams leftArrowParams = (LayoutParams) this.leftArrow.getLayoutParams();
		leftArrowParams.width = rootLayoutParams.leftMargin + width;
		leftArrowParams.height = this.getLayoutParams().height;
		this.leftArrow.setLayoutParams(leftArrowParams);
		LayoutParams rightArrowParams = (LayoutParams) this.rightArrow.getLayoutParams();
		rightArrowParams.width = rootLayoutParams.leftMargin + halfWidth;
		rightArrowParams.height = this.getLayoutParams().height;
		this.rightArrow.setLayoutParams(rightArrowParams);
	}

    /**
     * 导航到某个tab
     * @param index tab的index
     * @param smooth 是否平滑移动
     */
	public void selectTab(int index, boolean smooth) {
		// The listener is told even when scrollToTab ignored the index, as for the tab already
		// selected.
		this.scrollToTab(index, smooth);
		if (this.selectListener != null) {
			this.selectListener.onTabSelected(index);
		}

	}

	public void setAlignment(TabAlignment alignment) {
		this.alignment = alignment;
	}

	/**
	 * 设置指示内容、样式等
	 */
	public void setIndicatorStyle(IndicatorStyle style) {
		this.indicatorStyle = style;
	}

	public void setOnTabSelectListener(TabSelectListener listener) {
		this.selectListener = listener;
	}

	/**
	 * Rebuilds every tab; textSize goes to TextView.setTextSize, which takes sp. Null or empty
	 * names only clear the bar.
	 */
	public void setTabs(List names, int textSize) {
		this.clearTabs();
		this.textSize = textSize;
		if (names != null && names.size() >= 1) {
			for (int i = 0; i < names.size(); ++i) {
				TextView textView = new TextView(this.getContext());
				textView.setText((CharSequence) names.get(i));
				textView.setTextSize(this.textSize);
				textView.setSingleLine();
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(this.normalColor);
				textView.setOnClickListener(new TabClickListener(this));
				// 设置tab按钮宽度、高度
				int width = this.measureTabWidth(textView);
				this.tabViews.add(textView);
				LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
				tabLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				textView.setLayoutParams(tabLayoutParams);
				this.tabRow.addView(textView);
			}

			// Total width capped at maxWidth: tabs summing 600 with maxWidth 480 give 480.
			int totalWidth = this.widthUpTo(this.tabViews.size() - 1) < this.maxWidth ? this.widthUpTo(this.tabViews.size() - 1)
					: this.maxWidth;
			if (this.alignment == TabAlignment.Middle) {
				LayoutParams scrollerLayoutParams = new FrameLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
				scrollerLayoutParams.gravity = Gravity.TOP;
				// Centres the scroller: maxWidth 480 and tabs summing 210 give a margin of 135;
				// when capped, the margin is 0 and the row scrolls.
				scrollerLayoutParams.leftMargin = (this.maxWidth - totalWidth) / 2;
				// 设置水平滚动布局便于显示
				this.scroller.setLayoutParams(scrollerLayoutParams);
				this.invalidate();
			}

			// Resets any scroll left from an earlier tab set.
			this.scroller.smoothScrollTo(0, 0);
			if (this.showIndicator) {
				this.indicator.setVisibility(View.VISIBLE);
				LayoutParams indicatorParams = (LayoutParams) this.indicator.getLayoutParams();
				// Indicator height follows the TabBar's own layout params height.
				indicatorParams.height = this.getLayoutParams().height;
				indicatorParams.gravity = Gravity.LEFT;
				this.indicator.setLayoutParams(indicatorParams);
				this.indicator.setBackgroundResource(this.indicatorDrawable);
			}
			
			// Cleared so selectTab(0) is not skipped as already selected; tab 0 then gets the
			// indicator without animation and the listener is notified.
			this.selectedIndex = -1;
			this.selectTab(0, false);
			// Deferred through the message queue rather than run now, while the new row may not
			// yet be measured.
			this.post(new ScrollCheckTask(this));
		}
	}

	/**
	 * 清除
	 */
	public void clearTabs() {
		// selectedIndex and the indicator margin are left as they are; setTabs resets the index.
		this.tabRow.removeAllViews();
		this.indicator.setVisibility(View.GONE);
		this.tabViews.clear();
		this.leftArrow.setVisibility(View.GONE);
		this.rightArrow.setVisibility(View.GONE);
	}

	/**
	 * 设置最大宽度
	 * @param maxWidth
	 */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	/**
	 * 滚动到具体的一级
	 * @param tabIndex
	 * @param animated
	 */
	public void scrollToTab(int tabIndex, boolean animated) {	
		// Out-of-range indices and the tab already selected are ignored.
		if (tabIndex >= 0 && tabIndex < this.tabViews.size() && this.selectedIndex != tabIndex) {
			this.resetTab(this.selectedIndex);
			this.selectedIndex = tabIndex;
			TextView selectedTab = (TextView) this.tabViews.get(tabIndex);
			if (this.normalColor != this.selectedColor) {
				selectedTab.setTextColor(this.selectedColor);
			}

			if (this.selectedTextSize != 0) {
				selectedTab.setTextSize(this.selectedTextSize);
			}

			// y is the average tab width, used to approximate the selected tab's centre.
			int y = this.widthUpTo(this.tabViews.size() - 1) / this.tabViews.size();
			int left = this.widthUpTo(tabIndex - 1);
			// Scrolls so that centre sits mid-scroller, clamped to the row: average 80, left 320
			// and scroller 240 give 240, but since 320 + 40 + 120 exceeds a row of 400 the scroll
			// becomes 400 - 240 = 160; 0 or less becomes 0.
			int para = left + y / 2 - this.scroller.getWidth() / 2;
			if (para > 0) {
				if (left + y / 2 + this.scroller.getWidth() / 2 > this.tabRow.getWidth()) {
					para = this.tabRow.getWidth() - this.scroller.getWidth();
				}
			} else {
				para = 0;
			}

			this.scroller.smoothScrollTo(para, 0);
			if (this.showIndicator) {
				LayoutParams layoutParams = (LayoutParams) this.indicator.getLayoutParams();
				// Measured from the indicator's current margin, so it lands right whatever margin
				// the previous selection or tab set left.
				int distance = this.tabViews.size() > 0 ? left - layoutParams.leftMargin : 0;
				int width = selectedTab.getLayoutParams().width;
				int offset;
				// UnderShape uses a square of the bar's height centred on the tab: tab 80, height
				// 40, distance 60 give offset 20 + 60 = 80. Other styles take the tab's width and
				// left edge.
				if (this.indicatorStyle == IndicatorStyle.UnderShape) {
					width = this.getLayoutParams().height;
					layoutParams.height = width;
					offset = (selectedTab.getLayoutParams().width - width) / 2 + distance;
				} else {
					offset = distance;
				}
				/* 是否平滑过渡移动*/
				if (!animated) {
					// Without animation the new width and margin apply at once.
					layoutParams.width = width;
					layoutParams.leftMargin += offset;
					this.indicator.setLayoutParams(layoutParams);
				} else {
					ScaleAnimation scale = null;
					// Scales from the left edge only when both widths are known and differ; 60 to
					// 90 gives a factor of 1.5. WidthRestoreListener then commits the width, since
					// the scale alone changes only drawing.
					if (layoutParams.width != width && layoutParams.width != 0) {
						float scaleX = (float) width / (float) layoutParams.width;
						scale = new ScaleAnimation(1.0F, scaleX, 1.0F, 1.0F, 0.0F, 0.0F);
						scale.setDuration(250L);
						scale.setFillAfter(true);
						scale.setAnimationListener(new WidthRestoreListener(this, width));
					} else {
						// Equal or zero current width: the width is written to the params object
						// directly, without setLayoutParams here.
						layoutParams.width = width;
					}

					// The move animates by distance, while MarginShiftListener commits offset to
					// the margin afterwards and ClearAnimationListener drops the animation when
					// the set ends.
					TranslateAnimation translate = new TranslateAnimation(0.0F, distance, 0.0F, 0.0F);
					translate.setDuration(250L);
					translate.setAnimationListener(new MarginShiftListener(this, offset));
					AnimationSet animatorSet = new AnimationSet(true);
					if (scale != null) {
						animatorSet.addAnimation(scale);
					}

					animatorSet.addAnimation(translate);
					animatorSet.setDuration(260L);
					animatorSet.setAnimationListener(new ClearAnimationListener(this));
					this.indicator.startAnimation(animatorSet);
				}
			}

		}
	}

	public void setIndicatorDrawable(int resId) {
		this.indicatorDrawable = resId;
	}

}
