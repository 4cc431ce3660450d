/*
 * Supplies the settings list. The constructor builds four sections of item keys, and bindRow turns
 * each key into a labeled row with a right arrow, or a toggle switch backed by AppConfig for the
 * push item. Widths come from the page and heights are fixed in dp: 50 for rows and 10 for section
 * gaps. SettingsItemClickListener reads the same sections map to act on a tap, so keys here must
 * match the keys it compares.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.GroupedListAdapter;
import com.elbevia.icity.phone.ui.widget.ItemLocation;
import com.elbevia.icity.phone.ui.widget.ToggleSwitch;
import com.elbevia.icity.phone.util.AppConfig;
import com.lovenc.phone.R;

import java.util.ArrayList;
import java.util.HashMap;

class SettingsAdapter extends GroupedListAdapter {

	final SettingsPage page;
	/**
	 * Raw map from Integer section index 0 to 3 to an ArrayList of item keys; getSectionCount
	 * returns its size.
	 */
	HashMap sections = new HashMap();
	
	SettingsAdapter(final SettingsPage page) {
		this.page = page;
	
		ArrayList<String> sec1 = new ArrayList<String>();
		sec1.add("more.share.account");
		
		ArrayList<String> sec2 = new ArrayList<String>();
		sec2.add("more.clean");
		
		ArrayList<String> sec3 = new ArrayList<String>();
		sec3.add("more.setting.newspush");
		
		ArrayList<String> sec4 = new ArrayList<String>();
		sec4.add("more.feedback");
		sec4.add("more.update");
		sec4.add("more.about");
	
		
		// Keys are autoboxed Integers, so later get(section) calls with an int find them by value.
		this.sections.put(0, sec1);
		this.sections.put(1, sec2);
		this.sections.put(2, sec3);
		this.sections.put(3, sec4);
	}
	
	@Override
	public int getSectionCount() {
		return this.sections.size();
	}
	
	@Override
	public int getRowCount(int section) {
		// A section index missing from the map yields zero rows rather than an error.
		ArrayList list = (ArrayList) this.sections.get(section);
		return list == null ? 0 : list.size();
	}

	@Override
	public int getRowHeight(ItemLocation loc) {
		return page.activity.dpToPx(50);
	}

	@Override
	public boolean bindSection(ItemLocation loc, FrameLayout container) {
		return false;
	}

	@Override
	public int getRowWidth(ItemLocation loc) {
		return this.page.width;
	}

	@Override
	public boolean bindRow(ItemLocation loc, FrameLayout container) {
		// Clearing first keeps a reused container from stacking views from an earlier bind.
		container.removeAllViews();
		int h = getRowHeight(loc);
		int m = page.activity.dpToPx(15);
		ArrayList list = (ArrayList) this.sections.get(loc.section);

		// Row r reads element r-1; for example, section 3 row 2 gives more.update.
		String item = (String) list.get(loc.row - 1);
		
		TextView tv = new TextView(this.page.activity);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, h);
		lp.gravity = Gravity.TOP;
		lp.topMargin = 0;
		lp.leftMargin = m;
		tv.setLayoutParams(lp);
		tv.setLines(1);
		tv.setTextColor(Color.argb(0xff, 50, 50, 50));
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		container.addView(tv);

		int iw, ih;
		iw = this.page.activity.dpToPx(20);
		ih = this.page.activity.dpToPx(20);
		
		// Every row except the push switch gets a 20dp arrow, right-aligned with a 15dp margin and
		// centered by (h - ih) / 2, which is 15dp on a 50dp row.
		if (item.equals("more.setting.newspush") == false) {
			ImageView iv_right = new CircleImageView(this.page.getContext());
			FrameLayout.LayoutParams lp_right = new FrameLayout.LayoutParams(iw, ih);
			lp_right.gravity = Gravity.RIGHT;
			lp_right.rightMargin = m;
			lp_right.topMargin = (h - ih) / 2;
			iv_right.setLayoutParams(lp_right);
			container.addView(iv_right);
			iv_right.setBackgroundResource(R.drawable.right_pointer_gray);
		}
		
		String t;
		if (item.equals("more.feedback")) {
			t = "意见反馈";
		} else if (item.equals("more.clean")) {
			t = "数据管理";
		} else if (item.equals("more.share.account")) {
			t = "分享账户";
		} else if (item.equals("more.about")) {
			t = "关于掌上南充";
		} else if (item.equals("more.setting.newspush")) {
			tv.setText("新闻推送");
			
			// The switch is 60% of the row height and twice as wide as it is tall: a 150px row
			// gives a 180×90 switch with a top margin of 30.
			int switchH = h * 6 / 10;
			int switchW = switchH * 2;
			ToggleSwitch toggle = new ToggleSwitch(this.page.getContext(),
					switchW, switchH);
			FrameLayout.LayoutParams lp_toggle = new FrameLayout.LayoutParams(switchW,
					switchH);
			lp_toggle.gravity = Gravity.RIGHT;
			lp_toggle.rightMargin = m;
			lp_toggle.topMargin = (h - switchH) / 2;
			toggle.setLayoutParams(lp_toggle);
			toggle.setColor(AppTheme.COLOR_BLUE);
			container.addView(toggle);
			
			AppConfig config = AppConfig.getInstance(this.page.getContext());
			String val = config.getValue("is.on.newspush");
			// A missing setting counts as on and is written back so later reads find it; any
			// stored value other than "on" means off.
			boolean isOn = true;
			if (val == null) {
				config.putValue("is.on.newspush", "on", true);
			}
			else {
				isOn = val.equals("on");
			}
			
			if (isOn) {
				toggle.setChecked(true);
			}
			else {
				toggle.setChecked(false);
			}
			
			// From here on, the listener saves each change and starts or stops push.
			toggle.setListener(new NewsPushSwitchListener(this, config));
			// This branch has already set its label, so it returns early and skips the shared
			// setText below.
			return false;
		}else if (item.equals("more.update")) {
			t = "在线升级";
			// Measures the label's pixel width with the row's paint so the version text starts
			// after it: left = text width + 2 × margin; for example, 200 + 2 × 45 = 290.
			Rect re = new Rect();
			tv.getPaint().getTextBounds(t, 0, t.length(),re);
			int left = re.width() + m * 2 ;
			TextView tv2 = new TextView(container.getContext());
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, h);
			lp2.gravity = Gravity.LEFT;
			lp2.leftMargin = left;
			tv2.setGravity(Gravity.CENTER_VERTICAL);
			tv2.setLayoutParams(lp2);
			tv2.setTextSize(14);
			tv2.setTextColor(Color.argb(0xff, 180, 180, 180));
			container.addView(tv2);
			tv2.setText("当前版本：" + ContentManager.getVersionName(page.activity));
		}else if (item.equals("more.favorite")) {
			t = "我的收藏";
		}else {
			// Unrecognized keys get an empty label.
			t = "";
		}
		tv.setText(t);		
		
		return true;
	}

	@Override
	public int getSectionHeight(ItemLocation loc) {
		// Sections are drawn as 10dp gaps, since bindSection adds no views.
		return page.activity.dpToPx(10);
	}

	@Override
	public int getSectionWidth(ItemLocation loc) {
		return page.width;
	}

}
