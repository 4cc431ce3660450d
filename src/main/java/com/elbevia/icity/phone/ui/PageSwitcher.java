/*
 * Keeps a stack of full-size pages as the children of one FrameLayout, with the last child as the
 * visible top page, and animates pages onto and off it. Pushing a page first adds a black mask
 * view, tagged with maskTag, inside the current top page; it then adds the new page and, for the
 * animated kinds, moves it in while the page below shrinks toward minScale and its mask fades in.
 * Popping reverses this: the top page slides away, the page below is scaled or slid back, its mask
 * fades out, and the finish callbacks passed to the slide animations run when they end. Each
 * animated method works only on the last two children and calls LoadCallback methods on them when
 * they implement it. showPage and handleTransition are the public entry points, and onTouch passes
 * touch events to the scaling swipe listener.
 */
package com.elbevia.icity.phone.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.ui.widget.LoadCallback;

public class PageSwitcher implements TouchListener {

	/**
	 * Set on every mask view so that later transitions can find the mask inside the page below
	 * with findViewWithTag.
	 */
	final String maskTag = "viewswitcher.mask.view";
	/**
	 * Smallest scale the covered page reaches; the scale runs from minScale at margin 0 up to 1
	 * when the top page's margin equals the container's layout width.
	 */
	final float minScale = 0.90f;
	/**
	 * Receives the events that onTouch forwards, and is set as the touch listener on swipeable
	 * pages pushed from the right.
	 */
	private ScaleSwipeTouchListener touchListener;
	private SlideSwipeTouchListener gestureHandler;
	boolean animating = false;
	boolean locked = false;
	float startX, startY;
	float lastX, lastY;
	/**
	 * Holds the page stack: child getChildCount() - 1 is the visible top page and the child before
	 * it is the covered page.
	 */
	FrameLayout container;

	/**
	 * Both swipe listeners are built once here and keep a reference back to this switcher.
	 */
	public PageSwitcher(FrameLayout switcherContainer) {
		this.container = switcherContainer;
		touchListener = new ScaleSwipeTouchListener(this);
		gestureHandler = new SlideSwipeTouchListener(this);
	}

	/**
	 * Adds a page on top with no animation. The current top page still gets a mask, but nothing
	 * fades it, so it stays opaque black under the new page. Expects at least one page already in
	 * the container, and that page must be a ViewGroup to hold the mask.
	 */
	private void addPage(BaseActivityLayout view) {
		View lastView = container
				.getChildAt(container.getChildCount() - 1);

		// dim the current top page with a black mask view
		View maskBack = new View(container.getContext());
		// The mask takes the container's layout width and height, so it covers the whole page it
		// is added to.
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(container
				.getLayoutParams().width, container.getLayoutParams().height);
		backParams.gravity = Gravity.LEFT;
		maskBack.setLayoutParams(backParams);
		maskBack.setBackgroundColor(Color.BLACK);
		// This tag is what restoreFromBottom, popFromBottom and the slide methods search for later
		// in the page below.
		maskBack.setTag(maskTag);
		((ViewGroup) lastView).addView(maskBack);

		// add view to container
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(container
				.getLayoutParams().width, container.getLayoutParams().height);
		lp.gravity = Gravity.TOP;
		// Zero margin places the page at its final position at once, unlike pushPage, which starts
		// it one width to the right.
		lp.leftMargin = 0;
		view.setLayoutParams(lp);
		container.addView(view);
	}

	/**
	 * Pushes a page that enters from the right. After masking the current top page it adds the new
	 * page one container width to the right, and slideInFromRightScaled then animates it over the
	 * page that is now second from the top.
	 */
	private void pushPage(BaseActivityLayout view, boolean swipeable) {
		View lastView = container
				.getChildAt(container.getChildCount() - 1);

		// dim the current top page with a black mask view
		View maskBack = new View(container.getContext());
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(container
				.getLayoutParams().width, container.getLayoutParams().height);
		backParams.gravity = Gravity.LEFT;
		maskBack.setLayoutParams(backParams);
		maskBack.setBackgroundColor(Color.BLACK);
		maskBack.setTag(maskTag);
		((ViewGroup) lastView).addView(maskBack);

		// add view to container
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(container
				.getLayoutParams().width, container.getLayoutParams().height);
		lp.gravity = Gravity.TOP;
		// With leftMargin equal to the width, slideInFromRightScaled computes scale 0.90 + 0.10 *
		// 1 = 1.0 and alpha 1 - 1 = 0, so the covered page starts at full size under an invisible
		// mask.
		lp.leftMargin = container.getLayoutParams().width;
		view.setLayoutParams(lp);
		container.addView(view);

		// Must run after addView, because the animation reads the last two children of the
		// container.
		slideInFromRightScaled();

		// Only the RIGHT_IN path attaches the touch listener and passes this switcher to the page
		// through setHelper.
		if (swipeable) {
			view.setOnTouchListener(touchListener);
			view.setHelper(this);
		}
	}

	/**
	 * Pushes a page that enters from below. The new page is added with a top margin of the
	 * container's height, and restoreFromBottom animates it into place.
	 */
	private void pushPageFromBottom(BaseActivityLayout view, boolean swipeable) {
		View lastView = container
				.getChildAt(container.getChildCount() - 1);

		// dim the current top page with a black mask view
		View maskBack = new View(container.getContext());
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(container
				.getLayoutParams().width, container.getLayoutParams().height);
		backParams.gravity = Gravity.LEFT;
		maskBack.setLayoutParams(backParams);
		maskBack.setBackgroundColor(Color.BLACK);
		maskBack.setTag(maskTag);
		((ViewGroup) lastView).addView(maskBack);

		// add view to container
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(container
				.getLayoutParams().width, container.getLayoutParams().height);
		lp.gravity = Gravity.TOP;
		// Uses the measured height from getHeight, while the size of the page comes from the
		// layout-params height.
		lp.topMargin = container.getHeight();
		view.setLayoutParams(lp);
		container.addView(view);
		restoreFromBottom();
	}

	/**
	 * Passes touch events from the core TouchListener interface to the scaling swipe listener,
	 * with null as the view argument.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		touchListener.onTouch(null, event);
	}

	/**
	 * Moves the top page from its bottom offset while the page below shrinks to minScale and its
	 * mask fades in. Its slide callback does nothing, so no view is added or removed.
	 */
	private void restoreFromBottom() {

		// needs a page underneath
		if (container.getChildCount() < 2) {
			return;
		}

		View lastView = container
				.getChildAt(container.getChildCount() - 1);
		View secondLastView = container
				.getChildAt(container.getChildCount() - 2);
		// The mask sits inside the covered page, where the push method added it, so the search
		// starts from secondLastView; the result is null if that page has no mask.
		View maskBack = secondLastView.findViewWithTag(maskTag);

		int screenWidth = container.getLayoutParams().width;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (lastView
				.getLayoutParams());

		// Scale and alpha use topMargin divided by the layout width: at topMargin 0 and width
		// 1080, scale is 0.90 and alpha is 1; at topMargin 1080, scale is 1.0 and alpha is 0.
		float scale = minScale + (1f - minScale)
				* ((float) params.topMargin / (float) screenWidth);
		float alpha = 1f - (float) params.topMargin / (float) screenWidth;

		// slide current page
		TranslateAnimation animationForwardRight = ViewAnimations
				.createSlideAnimation(0, -params.topMargin, lastView,
						new NoOpAnimationListener(this));
		// All three animations use the same 300 ms duration, so the slide, the scale and the fade
		// finish together.
		animationForwardRight.setDuration(300);
		lastView.startAnimation(animationForwardRight);

		// scale previous page
		ScaleAnimation animationScale = ViewAnimations.createScaleAnimation(
				scale, minScale, scale, minScale, secondLastView, null);
		animationScale.setDuration(300);
		// clearAnimation cancels any animation still running on the covered page before the new
		// scale starts, so two transformations do not compete on it.
		secondLastView.clearAnimation();
		secondLastView.startAnimation(animationScale);

		// fade previous page
		if (maskBack != null) {
			// Fades the mask from the computed alpha up to fully opaque, which darkens the covered
			// page.
			AlphaAnimation animationFadeOut = ViewAnimations
					.createAlphaAnimation(alpha, 1f, maskBack, null);
			animationFadeOut.setDuration(300);
			maskBack.startAnimation(animationFadeOut);
		}
	}

	/**
	 * Pops the top page downward. It slides away, the page below scales back to full size and its
	 * mask fades out, and SwitchEndListener receives the covered page, its mask and the popped
	 * page for when the slide ends.
	 */
	private void popFromBottom() {

		// needs a page underneath
		if (container.getChildCount() < 2) {
			return;
		}

		View lastView = container
				.getChildAt(container.getChildCount() - 1);
		View secondLastView = container
				.getChildAt(container.getChildCount() - 2);
		View maskBack = secondLastView.findViewWithTag(maskTag);
		// The leaving page gets onFailure and the revealed page gets onSuccess at once, before any
		// animation has started.
		if (lastView instanceof LoadCallback) {
			((LoadCallback) lastView).onFailure();
		}
		if (secondLastView instanceof LoadCallback) {
			((LoadCallback) secondLastView).onSuccess();
		}

		int screenWidth = container.getLayoutParams().width;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (lastView
				.getLayoutParams());

		// At topMargin 540 and width 1080 the back page starts at scale 0.90 + 0.10 * 0.5 = 0.95
		// with mask alpha 0.5, then grows to 1.
		float scale = minScale + (1f - minScale)
				* ((float) params.topMargin / (float) screenWidth);
		float alpha = 1f - (float) params.topMargin / (float) screenWidth;

		// slide current page
		TranslateAnimation animationForwardRight = ViewAnimations
				.createSlideAnimation(0, screenWidth - params.topMargin,
						lastView, new SwitchEndListener(this, secondLastView,
								maskBack, lastView));
		animationForwardRight.setDuration(300);
		lastView.startAnimation(animationForwardRight);

		// scale previous page
		ScaleAnimation animationScale = ViewAnimations.createScaleAnimation(
				scale, 1f, scale, 1f, secondLastView, null);
		animationScale.setDuration(300);
		secondLastView.clearAnimation();
		secondLastView.startAnimation(animationScale);

		// fade previous page
		if (maskBack != null) {
			// Fading to 0 leaves the mask invisible until SwitchEndListener removes it from the
			// revealed page.
			AlphaAnimation animationFadeOut = ViewAnimations
					.createAlphaAnimation(alpha, 0f, maskBack, null);
			animationFadeOut.setDuration(300);
			maskBack.startAnimation(animationFadeOut);
		}
	}

	/**
	 * Slides the top page in from its current left margin, while the page below slides by half its
	 * width plus its own margin instead of scaling. SlidePushEndListener and
	 * BackPageSlideEndListener are the two finish callbacks.
	 */
	final void slideInFromRight() {
		if (container.getChildCount() < 2) {
			return;
		}
		View lastView = container
				.getChildAt(container.getChildCount() - 1);
		View secondLastView = container
				.getChildAt(container.getChildCount() - 2);
		View maskBack = secondLastView.findViewWithTag(maskTag);
		// Only the covered page gets a callback here, onFailure; the entering page gets none.
		if (secondLastView instanceof LoadCallback) {
			((LoadCallback) secondLastView).onFailure();
		}

		int screenWidth = container.getLayoutParams().width;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (lastView
				.getLayoutParams());
		FrameLayout.LayoutParams bparams = (FrameLayout.LayoutParams) (secondLastView
				.getLayoutParams());

		// slide current page
		TranslateAnimation animationForwardRight = ViewAnimations
				.createSlideAnimation(-params.leftMargin, 0, lastView,
						new SlidePushEndListener(this));
		animationForwardRight.setDuration(300);
		lastView.startAnimation(animationForwardRight);

		// slide previous page
		TranslateAnimation animationSlideView = ViewAnimations
				.createSlideAnimation(-bparams.width / 2 - bparams.leftMargin,
						0, secondLastView,
						new BackPageSlideEndListener(this));
		// The back page's first offset is -width / 2 - leftMargin; for width 1080 and margin 0
		// that is -540, and integer division drops half a pixel when the width is odd.
		animationSlideView.setDuration(300);
		secondLastView.startAnimation(animationSlideView);

		// Alpha comes only from the entering page's margin, because this variant applies no scale.
		float alpha = 1f - (float) params.leftMargin / (float) screenWidth;

		// fade previous page
		if (maskBack != null) {
			AlphaAnimation animationFadeOut = ViewAnimations
					.createAlphaAnimation(alpha, 1f, maskBack, null);
			animationFadeOut.setDuration(300);
			maskBack.startAnimation(animationFadeOut);
		}
	}

	/**
	 * Called by pushPage. Slides the new top page in from its left margin and shrinks the covered
	 * page from the margin-based scale down to minScale while its mask fades in;
	 * ScaledPushEndListener runs when the slide ends.
	 */
	final void slideInFromRightScaled() {
		if (container.getChildCount() < 2) {
			return;
		}
		View lastView = container
				.getChildAt(container.getChildCount() - 1);
		View secondLastView = container
				.getChildAt(container.getChildCount() - 2);
		View maskBack = secondLastView.findViewWithTag(maskTag);
		// The page being covered gets onFailure before the animations start.
		if (secondLastView instanceof LoadCallback) {
			((LoadCallback) secondLastView).onFailure();
		}

		int screenWidth = container.getLayoutParams().width;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (lastView
				.getLayoutParams());

		float scale = minScale + (1f - minScale)
				* ((float) params.leftMargin / (float) screenWidth);
		float alpha = 1f - (float) params.leftMargin / (float) screenWidth;

		// slide current page
		TranslateAnimation animationForwardRight = ViewAnimations
				.createSlideAnimation(-params.leftMargin, 0, lastView,
						new ScaledPushEndListener(this));
		animationForwardRight.setDuration(300);
		lastView.startAnimation(animationForwardRight);

		// scale previous page down
		ScaleAnimation animationScale = ViewAnimations.createScaleAnimation(
				scale, minScale, scale, minScale, secondLastView, null);
		animationScale.setDuration(300);
		secondLastView.clearAnimation();
		secondLastView.startAnimation(animationScale);

		// fade previous page
		if (maskBack != null) {
			AlphaAnimation animationFadeOut = ViewAnimations
					.createAlphaAnimation(alpha, 1f, maskBack, null);
			animationFadeOut.setDuration(300);
			maskBack.startAnimation(animationFadeOut);
		}
	}

	/**
	 * Pops the top page to the right while the covered page slides back from its left margin
	 * instead of scaling. RemoveViewListener takes the popped page and MaskRemoveListener takes
	 * the mask, each on its own animation's end.
	 */
	final void slideBackRight() {

		// needs a page underneath
		if (container.getChildCount() < 2) {
			return;
		}
		View lastView = container
				.getChildAt(container.getChildCount() - 1);
		View secondLastView = container
				.getChildAt(container.getChildCount() - 2);
		View maskBack = secondLastView.findViewWithTag(maskTag);
		// onFailure goes to the leaving page before the animations start, and onSuccess goes to
		// the revealed page only after they have started.
		if (lastView instanceof LoadCallback) {
			((LoadCallback) lastView).onFailure();
		}

		int screenWidth = container.getLayoutParams().width;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (lastView
				.getLayoutParams());
		FrameLayout.LayoutParams bparams = (FrameLayout.LayoutParams) (secondLastView
				.getLayoutParams());

		float scale = minScale + (1f - minScale)
				* ((float) params.leftMargin / (float) screenWidth);
		float alpha = 1f - (float) params.leftMargin / (float) screenWidth;

		// slide current page
		TranslateAnimation animationForwardRight = ViewAnimations
				.createSlideAnimation(screenWidth - params.leftMargin, 0,
						lastView, new RemoveViewListener(this, lastView));
		// The popped page's first offset is the width minus its margin: at margin 0 and width 1080
		// it is 1080.
		animationForwardRight.setDuration(300);
		lastView.startAnimation(animationForwardRight);

		// slide previous page
		TranslateAnimation animationSlideView = ViewAnimations
				.createSlideAnimation(-bparams.leftMargin, 0, secondLastView,
						new MaskRemoveListener(this, maskBack, secondLastView));
		// MaskRemoveListener skips removal when maskBack is null, so a page without a mask still
		// gets its slide.
		animationSlideView.setDuration(300);
		secondLastView.startAnimation(animationSlideView);

		// fade previous page
		if (maskBack != null) {
			AlphaAnimation animationFadeOut = ViewAnimations
					.createAlphaAnimation(alpha, 0f, maskBack, null);
			animationFadeOut.setDuration(300);
			maskBack.startAnimation(animationFadeOut);
		}
		if (secondLastView instanceof LoadCallback) {
			((LoadCallback) secondLastView).onSuccess();
		}
	}

	/**
	 * Handles RIGHT_OUT. It calls LoadCallback methods in the same order as slideBackRight, but
	 * the covered page scales from the margin-based value up to 1 instead of sliding.
	 * RemoveChildrenOnFinish receives the mask, the covered page and the popped page as the finish
	 * callback of the slide.
	 */
	final void slideForwardLeft() {

		// needs a page underneath
		if (container.getChildCount() < 2) {
			return;
		}
		View lastView = container
				.getChildAt(container.getChildCount() - 1);
		View secondLastView = container
				.getChildAt(container.getChildCount() - 2);
		View maskBack = secondLastView.findViewWithTag(maskTag);
		if (lastView instanceof LoadCallback) {
			((LoadCallback) lastView).onFailure();
		}

		int screenWidth = container.getLayoutParams().width;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (lastView
				.getLayoutParams());

		// At margin 0 the covered page grows from 0.90 to 1.0 and its mask fades from alpha 1 to
		// 0.
		float scale = minScale + (1f - minScale)
				* ((float) params.leftMargin / (float) screenWidth);
		float alpha = 1f - (float) params.leftMargin / (float) screenWidth;

		// slide current page
		TranslateAnimation animationForwardRight = ViewAnimations
				.createSlideAnimation(screenWidth - params.leftMargin, 0,
						lastView, new RemoveChildrenOnFinish(this, maskBack,
								secondLastView, lastView));
		animationForwardRight.setDuration(300);
		lastView.startAnimation(animationForwardRight);

		// scale previous page
		ScaleAnimation animationScale = ViewAnimations.createScaleAnimation(
				scale, 1f, scale, 1f, secondLastView, null);
		animationScale.setDuration(300);
		secondLastView.clearAnimation();
		secondLastView.startAnimation(animationScale);

		// fade previous page
		if (maskBack != null) {
			AlphaAnimation animationFadeOut = ViewAnimations
					.createAlphaAnimation(alpha, 0f, maskBack, null);
			animationFadeOut.setDuration(300);
			maskBack.startAnimation(animationFadeOut);
		}
		if (secondLastView instanceof LoadCallback) {
			((LoadCallback) secondLastView).onSuccess();
		}
	}

	/**
	 * Handles LEFT_OUT. It works like slideForwardLeft, but the popped page's slide starts from
	 * the opposite side, and SwitchEndListener receives the covered page, its mask and the popped
	 * page.
	 */
	private void slideOutLeft() {

		// needs a page underneath
		if (container.getChildCount() < 2) {
			return;
		}
		View lastView = container
				.getChildAt(container.getChildCount() - 1);
		View secondLastView = container
				.getChildAt(container.getChildCount() - 2);
		View maskBack = secondLastView.findViewWithTag(maskTag);
		if (lastView instanceof LoadCallback) {
			((LoadCallback) lastView).onFailure();
		}

		int screenWidth = container.getLayoutParams().width;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (lastView
				.getLayoutParams());

		float scale = minScale + (1f - minScale)
				* ((float) params.leftMargin / (float) screenWidth);
		float alpha = 1f - (float) params.leftMargin / (float) screenWidth;

		// slide current page
		TranslateAnimation animationForwardRight = ViewAnimations
				.createSlideAnimation(-screenWidth - params.leftMargin, 0,
						lastView, new SwitchEndListener(this, secondLastView,
								maskBack, lastView));
		// For width 1080 and margin 0 the first offset is -1080 - 0 = -1080, the mirror of the
		// 1080 that slideForwardLeft uses.
		animationForwardRight.setDuration(300);
		lastView.startAnimation(animationForwardRight);

		// scale previous page
		ScaleAnimation animationScale = ViewAnimations.createScaleAnimation(
				scale, 1f, scale, 1f, secondLastView, null);
		animationScale.setDuration(300);
		secondLastView.clearAnimation();
		secondLastView.startAnimation(animationScale);

		// fade previous page
		if (maskBack != null) {
			AlphaAnimation animationFadeOut = ViewAnimations
					.createAlphaAnimation(alpha, 0f, maskBack, null);
			animationFadeOut.setDuration(300);
			maskBack.startAnimation(animationFadeOut);
		}
		if (secondLastView instanceof LoadCallback) {
			((LoadCallback) secondLastView).onSuccess();
		}
	}

	/**
	 * Entry point for adding a page. With postBack false the page is added without animation
	 * whatever the type; with postBack true, RIGHT_IN, BOTTOM_IN and EMPTY_IN each choose a push
	 * variant.
	 */
	public void showPage(BaseActivityLayout page, TransitionType type,
			boolean postBack, boolean swipeable) {
		if (postBack) {
			switch (type) {
			case RIGHT_IN:
				pushPage(page, swipeable);
				break;
			case BOTTOM_IN:
				pushPageFromBottom(page, swipeable);
				break;
			case EMPTY_IN:
				addPage(page);
				break;
			// Any other type, such as the *_OUT values, adds nothing and leaves the stack
			// unchanged.
			default:
				break;
			}
		} else {
			addPage(page);
		}
	}

	/**
	 * Returns the container field itself, so a caller that adds or removes children changes the
	 * stack these transitions read.
	 */
	public FrameLayout getContainer() {
		return container;
	}

	/**
	 * Only *_OUT types have an effect. EMPTY_OUT removes the top page at once and removes the mask
	 * from the page below.
	 */
	public void handleTransition(TransitionType type) {
		// Each animated case returns without effect when fewer than two pages exist; EMPTY_OUT
		// instead needs at least one page, because it removes the last child directly.
		switch (type) {
		case RIGHT_OUT:
			slideForwardLeft();
			break;
		case LEFT_OUT:
			slideOutLeft();
			break;
		case BOTTOM_OUT:
			popFromBottom();
			break;
		case EMPTY_OUT:
			container.removeViewAt(container.getChildCount() - 1);
			// After the removal, the new top page is the one that held the mask, so the search
			// starts there.
			if (container.getChildCount() > 0) {
				View mask = container.getChildAt(container.getChildCount() - 1)
						.findViewWithTag(maskTag);
				// Removal goes through the mask's own parent, because findViewWithTag searches the
				// whole subtree and the mask need not be a direct child.
				if (mask != null && mask.getParent() instanceof ViewGroup) {
					((ViewGroup) mask.getParent()).removeView(mask);
				}
			}
			break;
		default:
			break;
		}
	}
}
