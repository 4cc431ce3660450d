/*
 * Builds the favorites screen. It has a top bar with an edit toggle, two tabs choosing which
 * favorite type is listed, a list of records read through FavoriteDao, and a bottom delete bar
 * shown in edit mode. The constructor sets the size and slide distance before onReady builds the
 * views, and onReady ends by loading the selected tab's records. The editing flag, the favorites
 * list and the selected tab are package fields shared with the adapter and the listeners.
 * deleteSelected removes checked records and reloads the list once the first removed row has
 * faded.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.elbevia.icity.phone.data.bean.ContactRecord;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.PageLayout;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;
import com.lovenc.phone.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritePage extends BaseContentView implements LoadCallback
{
	/**
	 * Tab labels in index order; selectTab indexes into this list.
	 */
	private ArrayList tabViews = new ArrayList();
	private ImageView tabIndicator;
	int selectedTab;
	private InterceptListView listView;
	/**
	 * Records for the selected tab, replaced by each loadFavorites; the adapter treats null as an
	 * empty list.
	 */
	List favorites;
	RelativeLayout deleteBar;
	
	/**
	 * True while rows show checkboxes; EditToggleListener sets it, and the adapter and
	 * deleteSelected read it.
	 */
	boolean editing;
	
	/**
	 * A 40 dp pixel length used both as the checkbox size and as the distance rows slide when edit
	 * mode changes.
	 */
	int slideDistance;
	
	public FavoritePage(Context ctx, int width, int height)
	{
		super(ctx,BarStyle.TOPBAR_BLUE_RIGHT_BACK);
		this.width = width;
		this.height = height;
		// width, height and slideDistance must be set before onReady, which sizes the views from
		// them.
		slideDistance = activity.dpToPx(40);
		onReady();
		this.addTitle("收藏夹");
		// The top bar is raised above the views that onReady added after it.
		this.bringChildToFront(topBar);
	}
	
	/**
	 * Colors the chosen tab white and the others gray, then slides the indicator. The indicator's
	 * own margin stays at displacement while tab i sits at tabWidth * i + displacement. The slide
	 * offset is therefore tabWidth * i, e.g. 100 px for tab 1 with 100 px tabs, and 0 for tab 0.
	 */
	void selectTab(int index)
	{
		this.selectedTab = index;
		
		TextView tabView = (TextView) tabViews.get(this.selectedTab);
		FrameLayout.LayoutParams tlp = (LayoutParams) tabView.getLayoutParams();
		tabView.setTextColor(Color.argb(255, 255, 255, 255));
		
		for (int i = 0; i < tabViews.size(); i ++)
		{
			if (this.selectedTab != i)
			{
				TextView tabTextView = (TextView) tabViews.get(i);
				tabTextView.setTextColor(Color.argb(255, 100, 100, 100));
			}
		}
		
		FrameLayout.LayoutParams lp = (LayoutParams) tabIndicator.getLayoutParams();
		TranslateAnimation ta = ViewAnimations.createSlideAnimation(tlp.leftMargin - lp.leftMargin, 0, tabIndicator, null);
		ta.setDuration(250);
		tabIndicator.startAnimation(ta);
	}

	@Override
	protected void onReady()
	{
		super.onReady();
		
		int editHeight = activity.dpToPx(32);
		int editWidth = activity.dpToPx(48);
		
		FrameLayout editLayout = new FrameLayout(getContext());
		LayoutParams editLp = new LayoutParams(editWidth, editHeight);
		editLp.gravity = Gravity.RIGHT;
		// Centers the edit label vertically in the top bar: (bar height - 32 dp) / 2.
		editLp.topMargin = (getBarHeight() - editHeight) / 2;
		editLp.rightMargin = activity.dpToPx(5);
		editLayout.setLayoutParams(editLp);
		topBar.addView(editLayout);
		
		TextView editText = new TextView(activity);
		LayoutParams editLp2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		editLp2.gravity = Gravity.CENTER;
		editText.setLayoutParams(editLp2);
		
		editText.setText("编辑");
		editText.setTextColor(Color.WHITE);
		editText.setTextSize(16.0f);
		editText.setGravity(Gravity.CENTER);
		
		editLayout.addView(editText);
		editLayout.setOnTouchListener(new EditToggleListener(this, editText));
		
		int tabHeight = activity.dpToPx(34);		
		
		FrameLayout tabsLayout = new FrameLayout(activity);
		LayoutParams tabsLp = new LayoutParams(activity.getScreenWidth(), tabHeight);
		tabsLp.gravity = Gravity.TOP;
		tabsLp.topMargin = this.getBarHeight();
		tabsLayout.setLayoutParams(tabsLp);
		tabsLayout.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
		this.addView(tabsLayout);
		
		int tabWidth = activity.dpToPx(50);
		// This left margin centers the pair of tabs; for example, a 720 px strip with 100 px tabs
		// gives (720 - 200) / 2 = 260.
		int displacement = (tabsLp.width - tabWidth * 2) / 2;
		
		int indicatorHeight = activity.dpToPx(28);
		tabIndicator = new ImageView(activity);
		LayoutParams lp = new LayoutParams(tabWidth, indicatorHeight);
		lp.gravity = Gravity.TOP;
		lp.topMargin = (tabHeight - indicatorHeight) / 2;
		lp.leftMargin = displacement;
		tabIndicator.setLayoutParams(lp);
		tabsLayout.addView(tabIndicator);
		
		tabIndicator.setBackgroundResource(R.drawable.fav_navigation_selected_bg);
		
		// There are two tabs, matching the two type codes in loadFavorites.
		for (int i = 0; i < 2; i++)
		{
			TextView tabText = new TextView(this.getContext());
			LayoutParams tabLp = new LayoutParams(tabWidth, tabHeight);
			tabLp.gravity = Gravity.LEFT;
			tabLp.leftMargin = tabWidth * i + displacement;
			tabText.setLayoutParams(tabLp);
			tabText.setTextSize(15.0f);
			tabText.setGravity(Gravity.CENTER);
			tabText.setTextColor(Color.argb(255, 100, 100, 100));
			tabsLayout.addView(tabText);
			this.tabViews.add(tabText);
			tabText.setOnTouchListener(new FavoriteTabTouchListener(this, i));
			
			if (i == 0) tabText.setText("新闻");
			else if (i == 1) tabText.setText("商家");
			
			// This runs on each pass: at i == 0 only one tab exists, and the second pass recolors
			// tab 1 gray.
			this.selectTab(0);
		}
		
		listView = new InterceptListView(activity);
		listView.setCacheColorHint(0);
		listView.setAdapter(new FavoriteAdapter(this));
		listView.setDividerHeight(0);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setBackgroundColor(AppTheme.COLOR_WHITE_BG);
		// The list fills the height left below the bar and the tab strip.
		LayoutParams llp = new LayoutParams(width, height - this.getBarHeight() - tabHeight);
		llp.gravity = Gravity.TOP;
		llp.topMargin = tabHeight + getBarHeight();
		listView.setLayoutParams(llp);
		addView(listView);
		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
		
		deleteBar = new RelativeLayout(activity);
		deleteBar.setBackgroundColor(Color.argb(150, 0, 0, 0));
		LayoutParams lp3 = new LayoutParams(width, getBarHeight());
		lp3.gravity = Gravity.BOTTOM;
		deleteBar.setLayoutParams(lp3);
		addView(deleteBar);
		// The delete bar starts hidden at the bottom; enterEditMode shows it and slides it up.
		deleteBar.setVisibility(View.INVISIBLE);
		
		ImageView delIcon2 = new ImageView(getContext());
		// 260 is a raw pixel width, not converted from dp like the other sizes here.
		RelativeLayout.LayoutParams delLp = new RelativeLayout.LayoutParams(260, getBarHeight() - 10);
		delLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		delIcon2.setLayoutParams(delLp);
		delIcon2.setImageResource(R.drawable.del_bottom);
		deleteBar.addView(delIcon2);
		delIcon2.setOnTouchListener(new DeleteTouchListener(this, delIcon2));
		
		// The first load runs after the list and its adapter exist, so notifyDataSetChanged has a
		// target.
		loadFavorites();
	}
	
	@Override
	public void setHelper(TouchListener helper)
	{
		super.setHelper(helper);
		// listView is created in onReady, which the constructor runs, so it is set before any
		// helper arrives here.
		listView.setTouchListener(helper);
	}
	
	/**
	 * Expects editing to be already true. Only rows currently attached to the list are animated,
	 * and rows bound later get the edit layout from the adapter. Each checkbox is made visible and
	 * fades in while sliding from -slideDistance to its place; each text block gets a slide built
	 * from slideDistance.
	 */
	public void enterEditMode()
	{
		for (int i = 0; i < listView.getChildCount(); i++)
		{
			PageLayout itemLay = (PageLayout) listView.getChildAt(i);
			TranslateAnimation ta1 = new TranslateAnimation(-this.slideDistance, 0, 0, 0);
			ta1.setDuration(250);
			
			AnimationSet as = new AnimationSet(true);
			AlphaAnimation aa = createFadeAnimation(0, 1);
			as.addAnimation(aa);
			as.addAnimation(ta1);
			
			CheckBox cb = (CheckBox) itemLay.getChildAt(0);
			cb.setVisibility(View.VISIBLE);
			cb.startAnimation(as);

			RelativeLayout rl = (RelativeLayout) itemLay.getChildAt(1);				
			TranslateAnimation ta2 = ViewAnimations.createSlideAbsoluteAnimation(this.slideDistance, 0, rl, null);
			ta2.setDuration(250);
			rl.startAnimation(ta2);
		}
		
		deleteBar.setVisibility(View.VISIBLE);
		// Slides the delete bar up from one bar height below its resting place.
		TranslateAnimation ta = new TranslateAnimation(0, 0, getBarHeight(), 0);
		ta.setDuration(250);
		deleteBar.startAnimation(ta);
	}
	
	/**
	 * fillAfter keeps the target view at the end alpha once the animation finishes.
	 */
	public AlphaAnimation createFadeAnimation(int from, int to)
	{
		AlphaAnimation aa3 = new AlphaAnimation(from, to);
		aa3.setDuration(250);
		aa3.setInterpolator(new AccelerateInterpolator());
		aa3.setFillAfter(true);
		return aa3;
	}
	
	@Override
	public void onStart()
	{
	}
	
	/**
	 * Reloads the list whenever a load reported through LoadCallback succeeds.
	 */
	@Override
	public void onSuccess()
	{
		this.loadFavorites();
	}
	
	@Override
	public void onFailure()
	{
	}
	
	/**
	 * Mirrors enterEditMode for attached rows. Each checkbox fades out while sliding left, and
	 * HideCheckBoxCallback sets it INVISIBLE when its fade finishes. The text block slides by
	 * -slideDistance, and the delete bar slides down one bar height, with
	 * FavoriteBarHideEndListener running when that ends.
	 */
	public void exitEditMode()
	{
		for (int i = 0; i < listView.getChildCount(); i++)
		{
			PageLayout itemLay = (PageLayout) listView.getChildAt(i);
			CheckBox checkBox = (CheckBox) itemLay.getChildAt(0);
			TranslateAnimation ta1 = new TranslateAnimation(0, -this.slideDistance, 0, 0);
			ta1.setDuration(250);
			
			AlphaAnimation aa = ViewAnimations.createAlphaAnimation(1.0f, 0.0f, checkBox, new HideCheckBoxCallback(this, checkBox));
			AnimationSet as = new AnimationSet(true);
			as.addAnimation(aa);
			as.addAnimation(ta1);
			
			checkBox.startAnimation(as);

			RelativeLayout rl = (RelativeLayout) itemLay.getChildAt(1);
			TranslateAnimation ta2 = ViewAnimations.createSlideAbsoluteAnimation(-this.slideDistance, 0, rl, null);
			ta2.setDuration(250);
			rl.startAnimation(ta2);
		}
		
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, getBarHeight());
		ta.setDuration(250);
		ta.setAnimationListener(new FavoriteBarHideEndListener(this));
		deleteBar.startAnimation(ta);
	}

	/**
	 * Tab 0 reads type code "40" and tab 1 reads "50"; any other index keeps the previous list.
	 * Either way the adapter is told to rebuild its rows.
	 */
	public void loadFavorites()
	{
		if (this.selectedTab == 0)
		{
			favorites = FavoriteDao.listFavoritesByType(activity, "40");
		}
		else if (this.selectedTab == 1)
		{
			favorites = FavoriteDao.listFavoritesByType(activity, "50");
		}
		ListAdapter la = listView.getAdapter();
		// Only BaseAdapter has notifyDataSetChanged; the FavoriteAdapter set in onReady is one.
		if (la instanceof BaseAdapter)
		{
			BaseAdapter ba = (BaseAdapter) la;
			ba.notifyDataSetChanged();
		}
	}
	
	/**
	 * Does nothing outside edit mode. Only attached rows are scanned, and the checked state lives
	 * in each row's CheckBox, which getView recreates unchecked on every bind. Each checked record
	 * is removed from FavoriteDao by name at once, and its row fades out over 300 ms.
	 */
	final void deleteSelected()
	{
		if (!this.editing) return;
		
		// only the first removed row reloads the list once its fade ends
		boolean first = true;
		
		for (int i = 0; i < this.listView.getChildCount(); i++)
		{
			PageLayout child = (PageLayout) this.listView.getChildAt(i);
			CheckBox cb = (CheckBox) child.getChildAt(0);
			if (cb.isChecked()) {
				// Visible child i maps to favorites index firstVisiblePosition + i; for example,
				// child 2 with first visible position 5 is record 7.
				ContactRecord f = (ContactRecord) favorites.get(this.listView.getFirstVisiblePosition() + i);
				FavoriteDao.removeFavorite(activity, f.getName());
			}
			else continue;
			
			if (first)
			{
				first = false;
				AlphaAnimation aa = ViewAnimations.createAlphaAnimation(1.0f, 0.0f, child, new RefreshCallback(this));
				aa.setDuration(300);
				child.startAnimation(aa);
			}
			else
			{				
				AlphaAnimation aa = ViewAnimations.createAlphaAnimation(1.0f, 0.0f, child, null);
				aa.setDuration(300);
				child.startAnimation(aa);		
			}
		}
	}
}
