/*
 * Builds the settings screen: a blue top bar with a back button and title, over a list that fills
 * the rest of the page. SettingsAdapter supplies the list rows and SettingsItemClickListener
 * handles taps on them.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;

public class SettingsPage extends BaseContentView {
	
	private InterceptListView listView;
	
	public SettingsPage(Context context, int width, int height) {
		super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
		// width and height must be set before onReady, which sizes the list from them.
		this.width = width;
		this.height = height;
		this.onReady();
		// Moves topBar to the end of the child order so it draws above the list and shadow added
		// in onReady.
		this.bringChildToFront(topBar);
		
		//add title
		addTitle("设置");
	}

	@Override
	protected void onReady() {
		super.onReady();		
		this.listView = new InterceptListView(this.activity);
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.listView.setDividerHeight(0);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.listView.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.listView.setAdapter(new SettingsAdapter(this));
		
		// The list fills the height below the bar: a page 1920px tall with a 132px bar gives a
		// list 1788px tall, placed 132px from the top.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height - getBarHeight());
		lp.gravity = Gravity.TOP;
		lp.topMargin = this.getBarHeight();
		this.listView.setLayoutParams(lp);
		this.addView(this.listView);		
		this.listView.setOnItemClickListener(new SettingsItemClickListener(this));
	}
	
	@Override
	public void setHelper(TouchListener helper) {
		super.setHelper(helper);
		// Relies on listView, which the constructor creates by calling onReady.
		this.listView.setTouchListener(helper);
	}

}
