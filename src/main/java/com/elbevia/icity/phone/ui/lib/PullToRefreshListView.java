/*
 * Turns list touch moves into a pull gesture that grows a header row, then into a refresh state
 * that stays until the owner ends it. The header's visible height is expressed only through its
 * top padding. setHeaderHeight is the one place that changes it, and onTouchEvent, setRefreshing,
 * resetTouchState and refreshState all go through it. onTouchEvent runs a small state machine on
 * pulling and isRefreshing, starting at ACTION_DOWN, and passes every event it does not consume on
 * to the list.
 */
package com.elbevia.icity.phone.ui.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;

/**
 * A list whose first row is a refresh header. Pulling the list down from its top opens the header;
 * released far enough it stays open as "refreshing" and the OnRefreshListener is called, until
 * refreshState() or completeUpdate() closes it when the new data is in.
 */
public class PullToRefreshListView extends InterceptListView {

	/**
	 * Called when a pull is released far enough to refresh.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** The finger moves this many pixels for each pixel the header opens. */
	private static final float PULL_RATIO = 2.0f;

	/** A page load of the owner is running (set and cleared by the owner and its loaders). */
	public boolean loading;
	/** A list task of the owner is running (set and cleared by the owner and its tasks). */
	public boolean waitingResult;
	/** The header shows the refresh in progress. */
	public boolean isRefreshing;

	private final LinearLayout header;
	private final ProgressBar progressBar;
	private final TextView stateText;
	private final TextView timeText;
	/** Height of the open header; a pull reaching it refreshes on release. */
	private final int refreshHeight;
	private int headerHeight;
	private OnRefreshListener refreshListener;
	/**
	 * Updated only in onScrollStateChanged; isScrolling reads it.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * True once a downward move from the top has been taken as a pull. Cleared on release, on
	 * cancel, or when the pull is pushed back to zero.
	 */
	private boolean pulling;
	/**
	 * Finger position the pull is measured from; it moves along with the finger until the list is
	 * at its top.
	 */
	private float pullStartX, pullStartY;

	public PullToRefreshListView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// 60 dp in pixels. At density 2.0 this is 120 px, which is both the height of the header's
		// content and the pull needed to refresh.
		refreshHeight = (int) (60 * density);

		// The header's top padding is its open height minus refreshHeight, so it starts closed.
		header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, -refreshHeight, 0, 0);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				refreshHeight);
		content.setLayoutParams(cp);
		header.addView(content);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(GONE);
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
		pp.rightMargin = (int) (10 * density);
		progressBar.setLayoutParams(pp);
		content.addView(progressBar);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(texts);
		stateText = new TextView(context);
		stateText.setTextSize(14);
		stateText.setTextColor(Color.GRAY);
		stateText.setGravity(Gravity.CENTER);
		stateText.setText("下拉刷新");
		texts.addView(stateText);
		timeText = new TextView(context);
		timeText.setTextSize(11);
		timeText.setTextColor(Color.GRAY);
		timeText.setGravity(Gravity.CENTER);
		timeText.setVisibility(GONE);
		texts.addView(timeText);

		// Added as not selectable, so the header row is never a click or selection target; it is
		// always position 0.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Shows the time of the last update under the header text.
	 */
	public void setLastUpdateText(String text) {
		if (text == null || text.length() == 0) {
			timeText.setVisibility(GONE);
		} else {
			// The text gets a fixed label in front of it; null or empty hides the line instead.
			timeText.setText("最后更新：" + text);
			timeText.setVisibility(VISIBLE);
		}
	}

	/**
	 * True while the list is being dragged or is flinging.
	 */
	public boolean isScrolling() {
		return scrollState != OnScrollListener.SCROLL_STATE_IDLE;
	}

	/**
	 * Stops a running fling.
	 */
	public void stopScroll() {
		// A zero-distance smooth scroll replaces the running fling, which halts it.
		smoothScrollBy(0, 0);
	}

	/**
	 * Brings the header back in line with the data: a running refresh ends and the header closes.
	 */
	public void refreshState() {
		isRefreshing = false;
		pulling = false;
		progressBar.setVisibility(GONE);
		stateText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/**
	 * Marks an update as done; the header closes.
	 */
	public void completeUpdate() {
		refreshState();
	}

	/**
	 * Drops a pull in progress; the header closes unless a refresh is running.
	 */
	public void resetTouchState() {
		pulling = false;
		// A running refresh keeps its header open; only the pull is dropped.
		if (!isRefreshing) {
			setHeaderHeight(0);
		}
	}

	/**
	 * Opens the header as refreshing (true), or ends the refresh (false).
	 */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			isRefreshing = true;
			pulling = false;
			// Shows the spinner and holds the header at full refreshHeight until refreshState
			// runs.
			progressBar.setVisibility(VISIBLE);
			stateText.setText("正在刷新...");
			setHeaderHeight(refreshHeight);
		} else {
			refreshState();
		}
	}

	/**
	 * Heights below zero are clamped, and repeated heights are skipped so the padding is not set
	 * again on every move. Example: with refreshHeight 120, a height of 50 sets top padding -70,
	 * which shows the lower 50 px of the header content.
	 */
	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		if (height == headerHeight) {
			return;
		}
		headerHeight = height;
		header.setPadding(0, height - refreshHeight, 0, 0);
	}

	/**
	 * The header row is at the top and nothing is scrolled above it.
	 */
	private boolean isAtTop() {
		// While position 0 is first, child 0 is the header. A top of 0 or more means nothing is
		// scrolled above it, and an empty list never counts as at top.
		return getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Recorded before being passed on, so isScrolling reflects the latest state.
		scrollState = state;
		super.onScrollStateChanged(view, state);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch sequence starts without a pull, measured from the down point.
			pulling = false;
			pullStartX = event.getX();
			pullStartY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves go to the list unchanged, so it scrolls normally.
			if (isRefreshing) {
				break;
			}
			float dx = event.getX() - pullStartX;
			float dy = event.getY() - pullStartY;
			if (!pulling) {
				if (!isAtTop() || dy <= 0) {
					// the pull is measured from where the list reached its top
					pullStartX = event.getX();
					pullStartY = event.getY();
					break;
				}
				// A move that is more sideways than downward is left to the list. Since pulling
				// stays false, a later move can still become a pull.
				if (Math.abs(dx) > dy) {
					break;
				}
				pulling = true;
			}
			// Example: dy 300 gives height 150, past a refreshHeight of 120.
			int height = (int) (dy / PULL_RATIO);
			// Moving back up to or above the start point ends the pull and closes the header.
			// Later moves must begin a new pull from the top.
			if (height <= 0) {
				pulling = false;
				setHeaderHeight(0);
				break;
			}
			setHeaderHeight(height);
			stateText.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
			// Consuming the move keeps the list from scrolling while the header opens.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				// Only a real release with the header open to refreshHeight or more starts a
				// refresh; a cancel or a shorter pull closes the header.
				if (event.getAction() == MotionEvent.ACTION_UP && headerHeight >= refreshHeight) {
					setRefreshing(true);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				// the pull is not a tap on a row
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		// Every event except a consumed pull move reaches the list, which still receives the down
		// event to track taps and scrolling.
		return super.onTouchEvent(event);
	}
}
