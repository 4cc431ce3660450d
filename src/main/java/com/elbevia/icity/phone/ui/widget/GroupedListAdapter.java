/*
 * Flattens sections into ListView positions: each section takes one header position followed by
 * its rows, so getCount is the sum of rowCount + 1 over all sections. Subclasses supply counts,
 * sizes and binding. locate maps a flat position to an ItemLocation and caches it; row 0 is the
 * header and rows count from 1. getView reuses a GroupItemLayout, shows the header or the row
 * part, and gives each row a rounded background picked by its place in the section.
 * notifyDataSetChanged empties the cache so that new counts take effect.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.lovenc.phone.R;

import java.util.HashMap;

public abstract class GroupedListAdapter extends BaseAdapter {
	/**
	 * Maps a flat position (boxed as Integer) to its ItemLocation; entries hold only until
	 * notifyDataSetChanged clears the map.
	 */
	private HashMap itemCache = new HashMap();

	/**
	 * highlight comes from bindRow: true picks a selector drawable and false a plain rounded
	 * shadow background; Position_Section matches no case and leaves the background unchanged.
	 */
	private void setItemBackground(View view, ItemPosition position, boolean highlight) {
		switch (position) {
		case Position_Row_Bottom:
			if (highlight)
				view.setBackgroundResource(R.drawable.list_group_item_bottom_selector);
			else
				view.setBackgroundResource(R.drawable.white_round_shadow_bg_bottom);
			break;
		case Position_Row_Middle:
			if (highlight)
				view.setBackgroundResource(R.drawable.list_group_item_middle_selector);
			else
				view.setBackgroundResource(R.drawable.white_round_shadow_bg_middle);
			break;
		case Position_Row_Single:
			if (highlight)
				view.setBackgroundResource(R.drawable.list_group_item_single_selector);
			else
				view.setBackgroundResource(R.drawable.white_round_shadow_bg);
			break;
		case Position_Row_Top:
			if (highlight)
				view.setBackgroundResource(R.drawable.list_group_item_top_selector);
			else
				view.setBackgroundResource(R.drawable.white_round_shadow_bg_top);
			break;
		}
	}

	/**
	 * Rows are 1-based within a section. With 3 rows, row 1 is Top, row 2 is Middle and row 3 is
	 * Bottom. A section with one row (or fewer) gives Single, and row 0 keeps Position_Section.
	 */
	private ItemPosition computePosition(ItemLocation loc) {
		ItemPosition rt = ItemPosition.Position_Section;
		if (loc.row == 0) {
			rt = ItemPosition.Position_Section;
		} else {
			int rc = this.getRowCount(loc.section);
			if (rc <= 1) {
				rt = ItemPosition.Position_Row_Single;
			} else {
				if (1 == loc.row) {
					rt = ItemPosition.Position_Row_Top;
				} else if (rc == loc.row) {
					rt = ItemPosition.Position_Row_Bottom;
				} else {
					rt = ItemPosition.Position_Row_Middle;
				}
			}
		}
		return rt;
	}

	public abstract boolean bindRow(ItemLocation loc, FrameLayout rowLayout);

	public abstract boolean bindSection(ItemLocation loc, FrameLayout headerLayout);

	public abstract int getRowCount(int section);

	public abstract int getRowHeight(ItemLocation loc);

	public abstract int getSectionCount();

	public abstract int getSectionHeight(ItemLocation loc);

	public abstract int getRowWidth(ItemLocation loc);

	public abstract int getSectionWidth(ItemLocation loc);

	/**
	 * Walks the sections and adds up positions. Take row counts 2 and 1. Section 0 covers
	 * positions 0..2 (child 3) and section 1 covers 3..4 (child 5). For position 4: at s=0, child
	 * 3 is not > 4, so zeroBased becomes 3; at s=1, child 5 > 4, giving section 1, row 1. A
	 * position at or past getCount returns null and is not cached.
	 */
	public ItemLocation locate(int position) {
		ItemLocation rt = (ItemLocation) itemCache.get(position);
		if (rt == null) {
			int section = -1;
			int row = -1;
			int sectionCount = this.getSectionCount();
			int zeroBased = 0;
			for (int s = 0; s < sectionCount; s++) {
				int rowCount = this.getRowCount(s);
				// child is the first position after this section: its header plus rowCount rows.
				int child = 1 + (zeroBased + rowCount);
				if (child > position) {
					row = position - zeroBased;
					section = s;
					break;
				}
				zeroBased = child;
			}
			if (-1 != section && -1 != row) {
				rt = new ItemLocation(this, section, row);
				itemCache.put(position, rt);
			}
		}
		return rt;
	}

	@Override
	public int getCount() {
		int count = 0;
		int sectionCount = this.getSectionCount();
		if (0 == sectionCount) {
			count = 0;
		} else {
			for (int i = 0; i < sectionCount; i++) {
				int rowCount = this.getRowCount(i);
				count += rowCount + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ItemLocation loc = this.locate(position);
		if (loc == null) {
			v = null;
		} else {
			// The padding is 10dp converted to pixels. The width loses it on both sides and
			// leftMargin adds it once on the left, so the content sits inset by equal space on
			// each side of the item width.
			float d = parent.getContext().getResources().getDisplayMetrics().density;
			int padding = (int) (10.0F * d);
			boolean sectionLayout = false;
			int width = 0;
			int height = 0;
			if (loc.row == 0) {
				sectionLayout = true;
				width = this.getSectionWidth(loc) - 2 * padding;
				height = this.getSectionHeight(loc);
			} else {
				sectionLayout = false;
				width = this.getRowWidth(loc) - 2 * padding;
				height = this.getRowHeight(loc);
			}
			GroupItemLayout rootLayout = null;
			// Only a GroupItemLayout is recycled; any other convertView is ignored and a new cell
			// is built.
			if (convertView != null && convertView instanceof GroupItemLayout) {
				rootLayout = (GroupItemLayout) convertView;
			} else {
				rootLayout = new GroupItemLayout(this, parent.getContext());
				rootLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
			}
			// Each branch hides the other child, because a recycled cell may last have shown the
			// other kind.
			if (sectionLayout) {
				rootLayout.rowView.setVisibility(View.GONE);
				rootLayout.headerView.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(width, height);
				rlp.gravity = Gravity.LEFT;
				rlp.leftMargin = padding;
				rootLayout.headerView.setLayoutParams(rlp);
				this.bindSection(loc, rootLayout.headerView);
			} else {
				rootLayout.headerView.setVisibility(View.GONE);
				rootLayout.rowView.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(width, height);
				rlp.gravity = Gravity.LEFT;
				rlp.leftMargin = padding;
				rootLayout.rowView.setLayoutParams(rlp);
				// The boolean that bindRow returns picks the highlight selector background set
				// below.
				boolean highlight = this.bindRow(loc, rootLayout.rowView);
				ItemPosition position1 = this.computePosition(loc);
				this.setItemBackground(rootLayout.rowView, position1, highlight);
			}
			v = rootLayout;
		}
		return v;
	}

	/**
	 * Cached locations are dropped because section and row counts may have changed.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.itemCache.clear();
	}
}
