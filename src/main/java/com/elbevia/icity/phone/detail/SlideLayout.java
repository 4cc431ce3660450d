/*
 * Hosts the main screen's three-way sliding layout: a left channel menu and a right user panel sit
 * under slideContainer, which moves sideways to uncover one of them. The constructor runs onReady
 * before checkNetwork, and every other method reads the views onReady creates, so onReady must run
 * first. Touches arrive through onTouch and the two PanelTouchListener instances, and page events
 * through onPageEvent; many of these end in slideTo. slideTo animates the container, the left
 * menu's scale and dimView's alpha, and updates state. animateChildSwap fades between the hot-news
 * page and the content view.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventListener;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.lovenc.phone.R;

public class SlideLayout extends BaseContentView implements
		PageEventListener, TouchListener, LoadCallback {

	public SlideLayout(Context ctx) {
		super(ctx);
		onReady();
		checkNetwork();
	}

	@Override
	protected void onReady() {
		// panelWidth is 276 dp in pixels, the travel that fully uncovers a menu; every snap
		// threshold and alpha ratio divides by it.
		panelWidth = activity.dpToPx(276);
		contentWidth = activity.getScreenWidth();
		int contentHeight = activity.getScreenHeight()
				- activity.getIconSize();

		FrameLayout contain = new FrameLayout(getContext());
		contain.setLayoutParams(new FrameLayout.LayoutParams(activity.getScreenWidth(), contentHeight));
		addView(contain);
		// contain does not clip its children, so slideContainer may draw beyond its own bounds
		// while it moves.
		contain.setClipChildren(false);

		leftMenu = new LeftChannelView(getContext(), panelWidth, contentHeight);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(panelWidth, contentHeight);
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = 0;
		leftMenu.setLayoutParams(lp);
		leftMenu.setCallback(this);
		contain.addView(leftMenu);

		rightMenu = new UserPanelView(getContext(), panelWidth, contentHeight);
		lp = new FrameLayout.LayoutParams(panelWidth, contentHeight);
		lp.gravity = Gravity.RIGHT;
		lp.rightMargin = 0;
		rightMenu.setLayoutParams(lp);
		rightMenu.setCallback(this);
		contain.addView(rightMenu);

		// dimView is a black overlay whose alpha is animated during drags and slides to dim the
		// content.
		dimView = new View(getContext());
		lp = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		lp.gravity = Gravity.TOP;
		dimView.setLayoutParams(lp);
		dimView.setBackgroundColor(Color.BLACK);
		dimView.setTag("tag.maskview");

		slideContainer = new FrameLayout(getContext());
		lp = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = 0;
		slideContainer.setLayoutParams(lp);
		contain.addView(slideContainer);

		ImageView leftSidow = new ImageView(getContext());
		leftSidow.setBackgroundResource(R.drawable.left_shadow);
		lp = new FrameLayout.LayoutParams((int) (8.0 * activity.getDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT;
		// A margin one pixel less than the width puts all but one pixel of the shadow outside the
		// container's left edge; the right shadow mirrors this.
		lp.leftMargin = -lp.width + 1;
		leftSidow.setLayoutParams(lp);
		slideContainer.addView(leftSidow);

		ImageView rightSidow = new ImageView(getContext());
		rightSidow.setBackgroundResource(R.drawable.right_shadow);
		lp = new FrameLayout.LayoutParams((int) (8.0 * activity.getDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.RIGHT;
		lp.rightMargin = -lp.width + 1;
		rightSidow.setLayoutParams(lp);
		slideContainer.addView(rightSidow);

		// The hot-news page sits under the content view and stays hidden until
		// PF_MAINLEFT_FOCUSTODAY swaps it in.
		NewsHotView hotView = new NewsHotView(getContext(), contentWidth, contentHeight);
		lp = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		lp.gravity = Gravity.LEFT;
		hotView.setLayoutParams(lp);
		hotView.setCallback(this);
		hotView.setHelper(this);
		hotView.setVisibility(View.GONE);
		slideContainer.addView(hotView);

		lp = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = 0;

		// The panel starts closed. slideTo and the touch listeners branch on state, so it must
		// always hold one of the three values.
		state = PanelState.InMiddle;
		contentView = new MainPageView(getContext(), contentWidth, contentHeight);
		contentView.setLayoutParams(lp);
		contentView.setCallback(this);
		contentView.setHelper(this);
		// In slideContainer, child index 0 and 1 are the shadows, 2 the hot-news page and 3 the
		// content view until animateChildSwap reorders them.
		slideContainer.addView(contentView);

		// topMask covers the container below the bar height, leaving the bar uncovered, and stays
		// GONE until a side panel has opened.
		topMask = new View(getContext());
		lp = new FrameLayout.LayoutParams(contentWidth,
				contentHeight - this.getBarHeight());
		lp.gravity = Gravity.TOP;
		lp.topMargin = this.getBarHeight();
		topMask.setLayoutParams(lp);
		topMask.setTag("tag.maskview");
		slideContainer.addView(topMask);
		topMask.setVisibility(View.GONE);

		// The content's listener has no gesture detector, while the mask's listener also feeds
		// TapGestureListener, which closes an open panel on a single tap.
		this.contentTouchListener = new PanelTouchListener(this, null);
		slideContainer.setOnTouchListener(this.contentTouchListener);

		this.gestureDetector = new GestureDetector(activity,
				new TapGestureListener(this));
		this.menuTouchListener = new PanelTouchListener(this, gestureDetector);
		topMask.setOnTouchListener(this.menuTouchListener);
	}

	View dimView;
	View topMask;
	LeftChannelView leftMenu;
	UserPanelView rightMenu;
	FrameLayout slideContainer;

	private MainPageView contentView;

	private final float baseScale = 1.0f;

	PanelState state;

	/**
	 * startX and startY hold the last raw touch point; startX moves with each drag step, while
	 * startY stays at the DOWN point.
	 */
	float startX;
	float startY;

	/**
	 * These are the values the previous drag step ended at, used as the start of the next
	 * animation.
	 */
	float lastScale;
	float lastAlpha;

	/**
	 * awaitingDirection is true from DOWN until the first move, and dragging is set only if that
	 * move is near-horizontal.
	 */
	boolean dragging;
	boolean awaitingDirection;

	int panelWidth;

	private int contentWidth;

	PanelTouchListener menuTouchListener;
	PanelTouchListener contentTouchListener;
	GestureDetector gestureDetector;

	@Override
	public void onTouch(MotionEvent ev) {
		// With the left panel open, events go to the mask's listener so taps can be detected;
		// otherwise they go to the content's listener.
		if (this.state == PanelState.InLeft) {
			this.menuTouchListener.onTouch(this, ev);
		} else {
			this.contentTouchListener.onTouch(this, ev);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess() {
		// Clears the flag set when PF_MAINLIST_NEWSHTMLITEM was forwarded.
		if (newsItemClicked) {
			newsItemClicked = false;
		}
	}

	@Override
	public void onFailure() {

	}

	private boolean newsItemClicked = false;

	@Override
	public void onPageEvent(PageEvent ev) {
		// The channel button toggles between the middle and the left panel; with the right panel
		// open it does nothing, and the user button mirrors this for the right.
		if (ev.type == PageEventType.PF_MAINFOCUS_CHANNELSBUTTON
				|| ev.type == PageEventType.PF_MAINLIST_CHANNELSBUTTON) {
			if (state == PanelState.InMiddle) {
				slideTo(PanelState.InLeft);
			} else if (state == PanelState.InLeft) {
				slideTo(PanelState.InMiddle);
			}
		} else if (ev.type == PageEventType.PF_MAINLIST_USERBUTTON) {
			if (state == PanelState.InMiddle) {
				slideTo(PanelState.InRight);
			} else if (state == PanelState.InRight) {
				slideTo(PanelState.InMiddle);
			}
		} else if (ev.type == PageEventType.PF_MAINLEFT_FOCUSTODAY) {
			// Closes any panel, then fades the content view out to reveal the hot-news page if the
			// content view is currently on top.
			switchTo(PanelState.InMiddle);

			this.animateChildSwap(true);
		} else if (ev.type == PageEventType.PF_MAINLEFT_DRFAULT_CHANNEL) {

			contentView.selectPage((CategoryItem) ev.data);
		} else if (ev.type == PageEventType.PF_MAINLEFT_CHANNEL) {
			// Closes the panel and fades the hot-news page away if it is showing, then selects the
			// channel's page.
			switchTo(PanelState.InMiddle);

			this.animateChildSwap(false);

			contentView.selectPage((CategoryItem) ev.data);
		} else if (ev.type == PageEventType.PF_MAINFOCUS_CHANNEL) {
			// ev.data must be a CategoryItem: another type throws ClassCastException, and null
			// fails at getId.
			CategoryItem item = (CategoryItem) ev.data;

			leftMenu.highlightChannel(item.getId());

			this.animateChildSwap(false);

			contentView.selectPage(item);

		} else if (ev.type == PageEventType.PF_MAINLIST_NEWSHTMLITEM) {
			if (callback != null) {
				callback.onPageEvent(ev);
			}
			// The event is forwarded before the flag is set; onSuccess clears the flag.
			newsItemClicked = true;
		}
		else
		if (ev.type == PageEventType.PF_MAINFOCUS_FOCUSIMAGE
				|| ev.type == PageEventType.PF_MAINLIST_FOCUSIMAGE
				|| ev.type == PageEventType.PF_MAINRIGHT_USERBUTTON
				|| ev.type == PageEventType.PF_MAINLIST_WEBSTORE_LISTITEM
				|| ev.type == PageEventType.PF_MAINLEFT_MOREBUTTON
				|| ev.type == PageEventType.PF_MAINLEFT_SEARCHBUTTON
				|| ev.type == PageEventType.PF_MAINLEFT_MESSAGE_NEWSPUSH_NORMAL
				|| ev.type == PageEventType.PF_MAINLEFT_WEATHERBUTTON
				|| ev.type == PageEventType.PF_MAINLEFT_CHANNELSEDITBUTTON
				|| ev.type == PageEventType.PF_MAINLEFT_BROKENEWSBUTTON
				|| ev.type == PageEventType.PF_MORE_FAVORTIIE
				|| ev.type == PageEventType.PF_MAINLIST_LISTITEM)
		{
			// These events are only forwarded, and nothing happens without a callback; any type
			// not listed in this method is dropped.
			if (callback != null) {
				callback.onPageEvent(ev);
			}
		}

	}

	/**
	 * Each value maps to the same slideTo call, so this behaves exactly like slideTo for all three
	 * states.
	 */
	private void switchTo(PanelState panelState) {
		if (panelState == PanelState.InLeft) {
			this.slideTo(PanelState.InLeft);
		} else if (panelState == PanelState.InMiddle) {
			this.slideTo(PanelState.InMiddle);
		} else if (panelState == PanelState.InRight) {
			this.slideTo(PanelState.InRight);
		}
	}

	/**
	 * Sets state, then starts three 300 ms animations together: a translation on slideContainer, a
	 * scale on the left menu and an alpha fade on dimView. Their end listeners show or hide
	 * topMask and dimView.
	 */
	void slideTo(PanelState panelState) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) slideContainer
				.getLayoutParams();

		if (panelState == PanelState.InMiddle) {
			state = PanelState.InMiddle;
			// (1 - baseScale) is 0, so fromScale is 1 for any margin.
			float fromScale = baseScale
					+ ((float) Math.abs(lp.leftMargin) / (float) panelWidth)
					* (1.0f - baseScale);
			float toScale = 1.0f;

			// fromAlpha continues from the drag: a margin of 92 with panelWidth 276 gives 1 - 1/3,
			// about 0.67.
			float fromAlpha = 1.0f - (float) Math.abs(lp.leftMargin)
					/ (float) panelWidth;
			float toAlpha = 1.0f;

			TranslateAnimation trans = ViewAnimations.createSlideAnimation(
					-lp.leftMargin, 0, slideContainer,
					new HideMaskAnimListener(this));
			trans.setDuration(300L);

			slideContainer.startAnimation(trans);

			animateScale(fromScale, toScale, 300);

			AlphaAnimation alpha1 = ViewAnimations.createAlphaAnimation(
					fromAlpha, toAlpha, dimView, null);
			alpha1.setDuration(300L);
			dimView.startAnimation(alpha1);

		} else if (panelState == PanelState.InLeft) {

			// Only the menu being opened is left visible under the container.
			if (rightMenu.getVisibility() != View.GONE) {
				rightMenu.setVisibility(View.GONE);
			}

			if (leftMenu.getVisibility() != View.VISIBLE) {
				leftMenu.setVisibility(View.VISIBLE);
			}

			float fromScale = baseScale
					+ ((float) Math.abs(lp.leftMargin) / (float) panelWidth)
					* (1.0f - baseScale);
			float toScale = 1.0f;

			float fromAlpha = 1.0f - (float) Math.abs(lp.leftMargin)
					/ (float) panelWidth;
			float toAlpha = 0.0f;

			state = PanelState.InLeft;

			// panelWidth - leftMargin is the gap between the target margin and the current one:
			// from 100 with panelWidth 276, that is 176.
			TranslateAnimation trans = ViewAnimations.createSlideAnimation(
					panelWidth - lp.leftMargin, 0, slideContainer,
					new ShowMaskAnimListener(this));
			trans.setDuration(300L);
			slideContainer.startAnimation(trans);

			animateScale(fromScale, toScale, 300);

			// dimView fades to transparent, and HideDimAnimListener then sets it GONE.
			AlphaAnimation alpha1 = ViewAnimations.createAlphaAnimation(
					fromAlpha, toAlpha, dimView, new HideDimAnimListener(this));
			alpha1.setDuration(300L);
			dimView.startAnimation(alpha1);

		} else if (panelState == PanelState.InRight) {

			if (rightMenu.getVisibility() != View.VISIBLE) {
				rightMenu.setVisibility(View.VISIBLE);
			}

			if (leftMenu.getVisibility() != View.GONE) {
				leftMenu.setVisibility(View.GONE);
			}

			float fromScale = baseScale
					+ ((float) Math.abs(lp.leftMargin) / (float) panelWidth)
					* (1.0f - baseScale);
			float toScale = 1.0f;

			float fromAlpha = 1.0f - (float) Math.abs(lp.leftMargin)
					/ (float) panelWidth;
			float toAlpha = 0.0f;

			state = PanelState.InRight;

			// -panelWidth - leftMargin is the gap to the right panel's target: from -100 with
			// panelWidth 276, that is -176.
			TranslateAnimation trans = ViewAnimations.createSlideAnimation(
					-panelWidth - lp.leftMargin, 0, slideContainer,
					new ShowMaskRightAnimListener(this));
			trans.setDuration(300L);
			slideContainer.startAnimation(trans);

			animateScale(fromScale, toScale, 300);

			AlphaAnimation alpha1 = ViewAnimations.createAlphaAnimation(
					fromAlpha, toAlpha, dimView, new HideDimRightAnimListener(this));
			alpha1.setDuration(300L);
			dimView.startAnimation(alpha1);
		}
	}

	/**
	 * Clearing first cancels a scale still running from the previous drag step or slide before the
	 * new one starts.
	 */
	final void animateScale(float fromScale, float toScale, int duration) {
		ScaleAnimation scaleAnim = ViewAnimations.createScaleAnimation(
				fromScale, toScale, fromScale, toScale, leftMenu, null);
		scaleAnim.setDuration(duration);
		leftMenu.clearAnimation();
		leftMenu.startAnimation(scaleAnim);
	}

	/**
	 * Fades out the view at child index 3 and then reorders. When focusType is true it acts only
	 * if that view is a MainPageView, and when false only if it is a NewsHotView. Any other view
	 * is left alone.
	 */
	private void animateChildSwap(boolean focusType) {
		// The index 3 to 2 swap assumes the two shadows and exactly two views sit beneath the mask.
		final View slideViewSrc = slideContainer.getChildAt(3);
		// Child 3 is the view on top beneath the mask and child 2 the hidden one. Both end
		// listeners bring child 2 to the front and then re-raise topMask, so the pair swap
		// indices.
		final View slideViewDest = slideContainer.getChildAt(2);
		if (focusType) {
			if (slideViewSrc instanceof MainPageView) {
				// The destination is made visible before the fade so it shows through as the
				// source fades out.
				slideViewDest.setVisibility(View.VISIBLE);
				AlphaAnimation hideAnim = ViewAnimations.createAlphaAnimation(
						1.0f, 0.0f, slideViewSrc, new ChildSwapEndListener(this,
								slideViewDest, slideViewSrc));
				slideViewSrc.startAnimation(hideAnim);
			}
		} else {
			if (slideViewSrc instanceof NewsHotView) {
				slideViewDest.setVisibility(View.VISIBLE);
				// Unlike ChildSwapEndListener, SlideEndListener re-reads child 2 when the fade
				// ends instead of keeping the view captured here.
				AlphaAnimation anim = ViewAnimations.createAlphaAnimation(
						1.0f, 0.0f, slideViewSrc, new SlideEndListener(this,
								slideViewSrc));
				slideViewSrc.startAnimation(anim);
			}
		}
	}

	public void reloadData() {
		this.leftMenu.refresh();
		// After the refresh, the highlight is reset to the channel whose id equals
		// ContentManager's area code.
		this.leftMenu.highlightChannel(ContentManager.getInstance()
				.getAreaCode());
	}

	private void checkNetwork() {
		// The result is handled on the main thread in NetworkCheckTask.onPostExecute, which needs
		// leftMenu and activity already set.
		new NetworkCheckTask(this).execute();
	}
}
