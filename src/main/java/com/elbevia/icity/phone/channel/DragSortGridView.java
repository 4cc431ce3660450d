/*
 * Scrollable three-column grid of category tiles that the user can reorder by dragging. Tiles are
 * ItemView objects placed by absolute margins inside one FrameLayout, and the list field keeps
 * them in display order, so a tile's list index and its grid slot always go together through
 * getPositionOf and getIndexAt. setItems builds the tiles and marks "hot" categories as locked.
 * onTouchEvent moves the held tile, scrolls the view when the tile nears the top or bottom edge,
 * and swaps list positions while sliding the tiles in between. getItems returns the categories in
 * their current order.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elbevia.icity.phone.data.bean.CategoryItem;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.lovenc.phone.R;

import java.util.ArrayList;
import java.util.List;

public class DragSortGridView extends ScrollView {

	private AppPhoneActivity activity;

	FrameLayout itemContainer;
	/**
	 * ItemView tiles in display order; index i always belongs to the grid slot getPositionOf(i).
	 */
	ArrayList items = new ArrayList();
	
	float lastTouchX, lastTouchY;
	float touchStartX, touchStartY;
	
	/**
	 * Tile being held; null when no drag is in progress, and cleared again on every up or cancel.
	 */
	ItemView draggedItem = null;
	int dropIndex = -1;
	float placeholderOffset=-1;

	int viewHeight;
	private int totalWidth;
	private int itemWidth;
	private int itemPaddingX;
	private int itemPaddingY;
	/**
	 * Fixed column count; itemWidth, setItems and both index mappings all depend on it.
	 */
	private int columnCount=3;
	int itemHeight;
	
	int animDuration = 250;
	boolean isDragging = false;
	boolean isScrolling = false;
	/**
	 * Set while a swap animation runs, so no new swap starts until the delayed runnable posted
	 * with it has run.
	 */
	boolean isReordering = false;
	
	Handler handler = new Handler();
	AutoScrollRunnable autoScroller;
	int edgeScrollStep;
	/**
	 * Raised on every press that finds a held, unlocked tile; the new value goes to the delayed
	 * FadeRunnable with that press.
	 */
	int pressCounter = 0;

	private float touchSlop = 2.0f;
	public DragSortGridView(Context context,int width,int height) {
		super(context);
		totalWidth = width;
		viewHeight = height;
		activity = (AppPhoneActivity)context;
		initViews();
		initTouchSlop();
	}

	// index of the grid cell that contains the center of an item placed at the point
	private int getIndexAt(Point point) {
		// Uses the tile's centre rather than its top-left corner, so a swap happens once the tile
		// is more than half over another cell. With itemWidth 120, itemHeight 90 and point
		// (130,100), the centre is (190,145), giving column 1 and row 1, so index 1 + 1*3 = 4.
		int x = point.x + itemWidth/2;
		int y = point.y + itemHeight/2;
		int index = (int)Math.floor(x / itemWidth) + (int)Math.floor(y / itemHeight) * columnCount;
		// Clamped to the valid list range, so a tile dragged above the grid or past the last tile
		// maps to the first or last index; with no items this gives -1.
		if (index < 0) index = 0;
		if (index >= items.size()) index = items.size() - 1;
		return index;
	}

	/**
	 * Inverse of getIndexAt: index 4 in three columns is column 1, row 1, so the point is
	 * (itemWidth, itemHeight). Returns null for a negative index.
	 */
	Point getPositionOf(int index) {
		if (index < 0) return null;
		Point point = new Point(this,0,0);
		int c = index % columnCount;
		int r = index / columnCount;
		point.x = c * itemWidth;
		point.y = r * itemHeight;
		return point;
	}
	
	/**
	 * Moves tiles startIndex..endIndex, both ends included, to the slots of their current list
	 * indices. The list must already be reordered when this is called. The animated path posts a
	 * SlideStartRunnable to each tile instead of setting its margins directly.
	 */
	private void shiftItems(int startIndex, int endIndex, Boolean animated) {
		for (int i = startIndex; i <= endIndex; i++) {
			ItemView item = (ItemView) items.get(i);
			Point point = getPositionOf(i);
			FrameLayout.LayoutParams params = (LayoutParams) item.getLayoutParams();
			if (!animated) {
				params.topMargin = point.y;
				params.leftMargin = point.x;
				item.setLayoutParams(params);
			} 
			else item.post(new SlideStartRunnable(this, point,params,item));
		}
	}

	private void initTouchSlop(){
		int screenDensity = getContext().getApplicationContext().getResources().getDisplayMetrics().densityDpi;
		// Slop grows with screen density; every density above high uses the same 5 px as high.
		switch(screenDensity){
		case DisplayMetrics.DENSITY_LOW:
			touchSlop = 2f;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			touchSlop = 3f;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			touchSlop = 5f;
			break;
		default:
			touchSlop = 5f;
			break;
		}
	}
	
	protected void initViews() {

		setFadingEdgeLength(0);
		setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);

		autoScroller = new AutoScrollRunnable(this, handler, 0);
		
		edgeScrollStep = activity.dpToPx(10);
		itemPaddingX = activity.dpToWidthPx(5);
		itemPaddingY = activity.dpToHeightPx(5);
		// Integer division: with a width of 1000 px each column is 333 px, and the leftover pixel
		// stays unused at the right.
		itemWidth = totalWidth/columnCount;
		itemHeight = activity.dpToPx(60);

		LinearLayout body = new LinearLayout(getContext());
		body.setOrientation(LinearLayout.VERTICAL);
		body.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(body);

		itemContainer = new FrameLayout(activity);
		// Height starts at 0 and is set by setItems, which makes the container tall enough for all
		// rows.
		LinearLayout.LayoutParams itemcntp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		itemContainer.setLayoutParams(itemcntp);
		itemContainer.setBackgroundColor(Color.TRANSPARENT);
		body.addView(itemContainer);
	}

	public void setItems(List items) {

		// Clears first, so a repeat call replaces the grid instead of appending to it; a null list
		// leaves it empty.
		clearItems();
		if(items==null){
			return;
		}
		for (int index = 0; index < items.size(); index++) {

			int rowIndex = index/columnCount;
			int columnIndex = index%columnCount;
			int x = columnIndex * itemWidth;
			int y = rowIndex * itemHeight;

			CategoryItem appItem = (CategoryItem)items.get(index);

			ItemView itemView = new ItemView(this,getContext(), itemWidth, itemHeight, itemPaddingX, itemPaddingY);
			itemView.titleView.setText(appItem.getName());
			// Hot categories get the lock background and visible=false; the drag code then refuses
			// them as drop targets, so they keep their slot.
			if(appItem.getIshot().equals("true")){
				itemView.titleView.setBackgroundResource(R.drawable.channel_sort_bg_lock);
				itemView.visible = false;
			}
			itemView.item = appItem;
			itemView.setOnTouchListener(new DragTouchListener(this, itemView));

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth,itemHeight);
			params.gravity = Gravity.TOP;
			params.topMargin = y;
			params.leftMargin = x;			
			itemView.setLayoutParams(params);

			itemContainer.addView(itemView);
			this.items.add(itemView);
		}
		
		// Rounds up to whole rows: 7 items in three columns give 2 full rows plus 1 partial, so 3
		// rows.
		int rows = items.size()/columnCount;
		if(items.size()%columnCount>0){
			rows+=1;
		}
		LinearLayout.LayoutParams itemcntp = (LinearLayout.LayoutParams) itemContainer.getLayoutParams();
		itemcntp.height = rows * itemHeight;
		// The container is at least as tall as the view, so the drag clamps and the lower
		// auto-scroll test have room even for a short list.
		if(itemcntp.height<viewHeight){
			itemcntp.height=viewHeight;
		}
		itemContainer.setLayoutParams(itemcntp);
	}

	public List getItems(){
		// Follows the current order of the tiles, so the result reflects any drags the user made.
		ArrayList itemList = new ArrayList();
		for(int i =0;i<items.size();i++){
			itemList.add(((ItemView)items.get(i)).item);
		}
		return itemList;
	}
	
	public void clearItems() {
		items.clear();
		itemContainer.removeAllViews();
		LinearLayout.LayoutParams itemcntp = (LinearLayout.LayoutParams) itemContainer.getLayoutParams();
		itemcntp.height = 0;
		itemContainer.setLayoutParams(itemcntp);		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			super.onTouchEvent(ev);
			touchStartX = lastTouchX = ev.getRawX();
			touchStartY = lastTouchY = ev.getRawY();
			// Only an existing held tile that is not locked gets the delayed fade; the counter
			// lets that runnable know which press it belongs to.
			if(draggedItem!=null&&draggedItem.visible){
				final int currentCounter = ++pressCounter;
				postDelayed(new FadeRunnable(this, currentCounter), 300);
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(ev);
			if (draggedItem != null) {
				if(draggedItem.selected){
					// Animates the tile from where the finger left it back to the slot of its
					// final list index. For example, margins (150,40) and slot (120,0) give a
					// translation of (-30,-40).
					Point point = getPositionOf(items.indexOf(draggedItem));
					LayoutParams params = (LayoutParams) draggedItem.getLayoutParams();
					TranslateAnimation animation = new TranslateAnimation(0, point.x - params.leftMargin, 0, point.y - params.topMargin);
					// fillAfter keeps the tile drawn at the slot once the animation ends.
					animation.setFillAfter(true);
					animation.setDuration(animDuration);
					animation.setAnimationListener(new SlideAnimationListener(this));
					draggedItem.startAnimation(animation);				
					draggedItem.selected = false;
				}
				else{
					draggedItem.clearAnimation();
				}
			}
			draggedItem = null;
			isDragging = false;
			// Marks the start point unset so the next move is not measured against the old press.
			touchStartX = touchStartY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			int pointcount = ev.getPointerCount();
			// Multi-touch moves are refused so a second finger cannot disturb the drag.
			if (pointcount<2) {
				if (draggedItem != null && (draggedItem.selected||isDragging)) {
					// Measured from the previous event rather than from the press, so each step
					// adds only its own delta to the margins.
					float diffX = ev.getRawX() - lastTouchX;
					float diffY = ev.getRawY() - lastTouchY;
					if (diffX != 0 || diffY != 0) {
						
						LayoutParams params = (LayoutParams) draggedItem.getLayoutParams();
						
						int left = (int)(params.leftMargin+diffX);
						int top = (int)(params.topMargin+diffY);
						
						ViewGroup.LayoutParams itemcntp = itemContainer.getLayoutParams();
						
						// Keeps the tile fully inside the width. Its centre may go half a tile
						// above the top only while the view is scrolled to the top, and never
						// below the container's bottom.
						if(left<0) left=0;
						if(left+itemWidth>totalWidth) left = totalWidth-itemWidth;
						if(top<-itemHeight/2&&getScrollY()<=0) top = -itemHeight/2;
						if(top+itemHeight/2>itemcntp.height) top = itemcntp.height-itemHeight/2;
					
						params.topMargin = top;
						params.leftMargin= left;
						
						// scroll while the dragged item is held at the top or bottom edge
						if(params.topMargin-getScrollY()+itemHeight/2<0&&getScrollY()>0){
							if(autoScroller.running){
								autoScroller.stop();
							}
							autoScroller.speed = -edgeScrollStep;
							autoScroller.start();
						}
						else if(top-getScrollY()+itemHeight/2>viewHeight&&top+itemHeight/2<itemcntp.height){
							if(autoScroller.running){
								autoScroller.stop();
							}
							autoScroller.speed = edgeScrollStep;
							autoScroller.start();
						}
						else{
							if(autoScroller.running){
								autoScroller.stop();
							}
						}
						draggedItem.setLayoutParams(params);
						
						// Updated only after a real movement, so zero-length moves do not shift
						// the reference point.
						lastTouchX = ev.getRawX();
						lastTouchY = ev.getRawY();
						if (!isReordering) {		
							Point point = new Point(this,params.leftMargin, params.topMargin);
							int fromIndex = items.indexOf(draggedItem);
							int toIndex = getIndexAt(point);
							ItemView aimItem = (ItemView) items.get(toIndex);
							// A locked target cell turns the move into a no-op.
							if(!aimItem.visible) toIndex = fromIndex;
							
							if (fromIndex != toIndex) {
								
								// Moving up, for example from 5 to 2: after the removal and
								// insert, the tiles that were at 2..4 now sit at 3..5, so exactly
								// toIndex+1..fromIndex are slid. The dragged tile is left to
								// follow the finger.
								if (fromIndex > toIndex) {
									items.remove(fromIndex);
									items.add(toIndex, draggedItem);
									dropIndex = toIndex;
									isReordering = true;
									postDelayed(new ClearPendingRunnable(this), animDuration+50);
									
									toIndex++;
									shiftItems(toIndex, fromIndex, true);
									invalidate();
								} 
								else if (fromIndex < toIndex) {
									items.remove(fromIndex);
									items.add(toIndex, draggedItem);
									dropIndex = toIndex;
									isReordering = true;
									postDelayed(new ClearBusyRunnable(this), animDuration+50);
									
									toIndex--;								
									shiftItems(fromIndex, toIndex, true);
									invalidate();
								}
							}
						}
					}
				} 
				else{
					// With no tile being dragged, vertical movement beyond the slop hands the
					// gesture to the ScrollView and drops any pending tile, so the gesture becomes
					// a scroll instead of a drag.
					float diffY = ev.getRawY() - touchStartY;
					if(Math.abs(diffY)>touchSlop){
						super.onTouchEvent(ev);
						if(draggedItem!=null){
							draggedItem = null;
						}
					}
				}
			} 
			else {
				return false;
			}
			return true;
		}
		return true;
	}

}
