/*
 * ListView that shares its touch stream in two ways. dispatchTouchEvent first forwards move, up
 * and cancel events to registered TouchReceivers, such as pressable rows that signed up on
 * touch-down. onTouchEvent classifies each gesture's first movement. A shallow rightward swipe
 * then goes to the TouchListener instead of scrolling, and its release becomes a cancel. onScroll
 * reports the bottom to a BottomListener.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elbevia.icity.phone.core.TouchListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptListView extends ListView implements AbsListView.OnScrollListener,
		TouchDispatchListener {
	private float downX;
	private float downY;
	private boolean firstMove;
	private boolean horizontal;
	private TouchListener touchListener;
	/**
	 * First visible position at the last bottom report; -1 lets the next report through.
	 */
	private int lastFirstVisible = -1;
	private BottomListener scrollListener;
	/**
	 * Copy-on-write, so a receiver can remove itself during iteration, as pressable views do on up
	 * and cancel.
	 */
	private CopyOnWriteArrayList touchReceivers = new CopyOnWriteArrayList();

	public InterceptListView(Context context) {
		super(context);
		setOnScrollListener(this);
		setFadingEdgeLength(0);
	}

	/**
	 * 
	 * @desc 重置已记录的首个可见位置，使滑到底部事件可再次触发
	 */
	public void resetScrollPosition() {
		lastFirstVisible = -1;
	}

	/**
	 * The iterator walks a snapshot, so receivers added or removed during the loop take effect
	 * from the next event.
	 */
	protected void dispatchToReceivers(MotionEvent event) {
		if (touchReceivers.size() >= 1) {
			Iterator iterator = touchReceivers.iterator();
			do {
				if (!iterator.hasNext())
					break;
				((TouchReceiver) iterator.next()).receiveTouch(event);
			} while (true);
		}
	}

	public void setTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	/**
	 * 
	 * @desc 设置ListView底部滚到事件监听器
	 * 
	 * @param listener
	 */
	public void setBottomListener(BottomListener listener) {
		scrollListener = listener;
	}

	@Override
	public void addTouchReceiver(TouchReceiver receiver) {
		// Duplicates are ignored by equals, so a receiver that registers on every touch-down is
		// stored once.
		if (touchReceivers.indexOf(receiver) < 0)
			touchReceivers.add(receiver);
	}

	@Override
	public void removeTouchReceiver(TouchReceiver receiver) {
		int i = touchReceivers.indexOf(receiver);
		if (i > -1)
			touchReceivers.remove(i);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Down is not forwarded; receivers register while handling their own down event, so only
		// later events reach them here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.v("", "");
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			dispatchToReceivers(event);
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row is on screen and the first visible position differs from the
		// last report. With 20 rows, first 15 and 5 visible, 15+5 = 20, so it fires and stores 15.
		// Later calls at 15 stay silent. An empty list has no visible rows and never fires.
		if (scrollListener != null && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount == totalItemCount
                && firstVisibleItem != lastFirstVisible) {
			lastFirstVisible = firstVisibleItem;
			scrollListener.onBottomReached();
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			firstMove = true;
			horizontal = false;
			downX = event.getRawX();
			downY = event.getRawY();
			if (touchListener != null) {
				touchListener.onTouch(event);
			}
			return super.onTouchEvent(event);
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// After a horizontal swipe the release is rewritten as a cancel so the list performs
			// no click; the TouchListener sees the cancel too.
			if (horizontal) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			if (touchListener != null) {
				touchListener.onTouch(event);
			}
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE: {
			// A move with no displacement skips this block and returns true without reaching the
			// list.
			if (event.getRawY() != downY || event.getRawX() != downX) {
				if (firstMove) {
					firstMove = false;
					// Decided on the first displaced move only. Rightward 10 with vertical 5 gives
					// 0.5 and counts as horizontal; vertical 6 gives 0.6 and does not. A leftward
					// move gives a negative ratio and is excluded.
					float k = Math.abs(event.getRawY() - downY)
							/ (event.getRawX() - downX);
					// 斜率小于约 tan(30°) 且向右滑动时视为横向滑动
					if (k < 0.577305
							&& k >= 0 && event.getRawX() > downX) {
						horizontal = true;
					}
				}
				if (horizontal) {
					// Clears the pressed look of rows touched at the swipe's start; these moves
					// skip super, so the list does not scroll.
					for (int i = 0; i <= getChildCount(); i++) {
						if (getChildAt(i) != null
								&& getChildAt(i).isPressed()) {
							getChildAt(i).setPressed(false);
						}
					}
					if (touchListener != null) {
						touchListener.onTouch(event);
					}
				} else {
					return super.onTouchEvent(event);
				}
			}
		}
		}
		return true;
	}
}
