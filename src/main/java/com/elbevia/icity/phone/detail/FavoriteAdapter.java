/*
 * Builds one list row per favorite record for FavoritePage. Each row is a PageLayout whose child 0
 * is a CheckBox and child 1 is a RelativeLayout holding a single-line TextView with the record's
 * address. The page's editing flag decides whether the box is visible and how far the text block
 * is offset. FavoritePage's edit animations and deleteSelected rely on that child order and on the
 * page's slideDistance.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.ContactRecord;
import com.elbevia.icity.phone.ui.widget.PageLayout;
import com.elbevia.icity.phone.ui.widget.PageLayoutParams;
import com.lovenc.phone.R;

public class FavoriteAdapter extends BaseAdapter
{
	final FavoritePage page;
	
	public FavoriteAdapter(FavoritePage page) {
		this.page = page;
	}
	
	@Override
	public int getCount()
	{
		// Reports zero rows while the page has no list yet, so the list view can be bound before
		// the first load.
		return page.favorites == null ? 0 : page.favorites.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return page.favorites.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Every row gets id 0; the click and delete code locate records by position instead.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is built on every call and convertView is never reused, so each row always
		// reflects the current editing flag.
		int itemHeight = page.activity.dpToPx(50);
	
		PageLayout vg = new PageLayout(parent.getContext());
		vg.setBackgroundResource(R.drawable.list_item_h100_selector);
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		vg.setLayoutParams(alp);	
		
		// The checkbox is a square whose side equals the page's slideDistance, the same distance
		// the page animates rows by when edit mode changes.
		int deleteIconSize = page.slideDistance;
			
		PageLayoutParams viewLp2;		
		PageLayoutParams deleteLp;
		if (page.editing)
		{
			// The last argument is (itemHeight - size) / 2; for example, a 100 px row with an 80
			// px box gives (100 - 80) / 2 = 10.
			deleteLp = new PageLayoutParams(deleteIconSize, deleteIconSize, 0, ((itemHeight - deleteIconSize) / 2));
			// In edit mode the text block's offset grows from 10 to the box size plus 10, e.g. 80
			// + 10 = 90, so it clears the checkbox.
			int hMargin = deleteIconSize + 10;
			viewLp2 = new PageLayoutParams(page.width - 20, itemHeight, hMargin, 5);
		}
		else
		{
			deleteLp = new PageLayoutParams(deleteIconSize, deleteIconSize, 0, ((itemHeight - deleteIconSize) / 2));
			viewLp2 = new PageLayoutParams(page.width - 20, itemHeight, 10, 5);
		}
		
		CheckBox delIcon = new CheckBox(parent.getContext());
		delIcon.setLayoutParams(deleteLp);
		// Child order matters: FavoritePage reads child 0 as the CheckBox and child 1 as the
		// RelativeLayout when animating or deleting.
		vg.addView(delIcon);
		
		RelativeLayout tvlay = new RelativeLayout(parent.getContext());
		tvlay.setLayoutParams(viewLp2);
		
		vg.addView(tvlay);
		
		TextView tv = null;
		RelativeLayout.LayoutParams rlp;
		if (page.editing)
		{
			rlp = new RelativeLayout.LayoutParams(viewLp2.width, ViewGroup.LayoutParams.WRAP_CONTENT);	
		}
		else
		{
			rlp = new RelativeLayout.LayoutParams(viewLp2.width, ViewGroup.LayoutParams.WRAP_CONTENT);	
		}
		tv = new TextView(parent.getContext());
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		tv.setLayoutParams(rlp);
		tv.setTextSize(18.0f);
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine();
		tv.setGravity(Gravity.LEFT);
		tvlay.addView(tv);	

		if (page.editing) {
			delIcon.setVisibility(View.VISIBLE);
		}
		else {
			// The box stays in the row as INVISIBLE so enterEditMode can make the existing box
			// visible and animate it in without rebuilding the row.
			delIcon.setVisibility(View.INVISIBLE);
		}
		// The untyped favorites list is cast to ContactRecord here, so any other element type
		// would throw ClassCastException.
		tv.setText(((ContactRecord) page.favorites.get(position)).getAddress());
		return vg;
	}
}
