/*
 * Builds a page's bar chrome in onReady according to its BarStyle. Depending on the style, that is
 * a left-edge shadow, a 44dp top or bottom bar, and a back, close or confirm button, each button
 * wired to its own touch listener. Subclasses set width and height before calling onReady, then
 * may put a title or text into topBar. The class also tracks the soft keyboard: setListener
 * registers a layout listener and measures the current keyboard height, and removeListener
 * detaches it and drops the callback. hideKeyboard and toggleKeyboard drive the input method
 * directly.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

/**  
 * @描述:  页面的基类. 其中实现了页面栏的创建, 以及处理了键盘响应相关的工作
 */
public class BaseContentView extends BaseActivityLayout {

	/**
	 * onReady reads this to choose which bar and button to build, and RightBackTouchListener reads
	 * it again to restore the button image; a null style builds nothing.
	 */
	public BarStyle style; // bar style
	/**
	 * Page width in pixels, set by subclasses before onReady; SettingsAdapter uses it as its row
	 * and section width.
	 */
	public int width; // width
	protected int height; // height
	protected FrameLayout topBar; // top bar
	protected FrameLayout bottomBar; // bottom bar
	/**
	 * The layout listener currently registered on the view tree; setListener replaces it and
	 * removeListener detaches it.
	 */
	KeyboardHeightListener layoutListener;
	KeyboardHeightCallback keyboardCallback; // callback
	/**
	 * Pixels between the decor view's height and the bottom of the visible frame; stays 0 until
	 * setListener measures it.
	 */
	int keyboardHeight = 0; // keyboard height

	public BaseContentView(Context context) {
		super(context);
	}

	public BaseContentView(Context context, BarStyle style) {
		super(context);
		this.style = style;
	}
	
	@Override
	protected void onReady() {
		// The two right-back styles share the shadow, a 44dp top bar and a flush-left 44-unit
		// button; only the colors and the button image differ.
		if (style == BarStyle.TOPBAR_BLUE_RIGHT_BACK || style == BarStyle.TOPBAR_WHITE_RIGHT_BACK) {

			// add left shadow
			ImageView shadowView = new ImageView(this.getContext());
			shadowView.setBackgroundResource(R.drawable.left_shadow);
			FrameLayout.LayoutParams lp_shadow = new FrameLayout.LayoutParams(
					(int) (8.0 * activity.getWidthScale()), FrameLayout.LayoutParams.FILL_PARENT);
			lp_shadow.gravity = Gravity.LEFT;
			// The negative margin pushes the shadow past the page's left edge, leaving 1px inside;
			// for example, a width scale of 1.5 gives a 12px shadow with margin -11.
			lp_shadow.leftMargin = -lp_shadow.width + 1;
			shadowView.setLayoutParams(lp_shadow);
			addView(shadowView);

			// add top bar
			topBar = new FrameLayout(this.getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					activity.getScreenWidth(), activity.dpToHeightPx(44));
			lp.gravity = Gravity.TOP;
			topBar.setLayoutParams(lp);
			addView(topBar);

			// Both sides use the height scale, so the button stays square when the width and
			// height scales differ; for example, 44 × 1.5 = 66px.
			int iw = (int) (44.0 * activity.getHeightScale());
			int ih = (int) (44.0 * activity.getHeightScale());

			// add back button
			ImageView btn_back_close = new ImageView(this.getContext());
			FrameLayout.LayoutParams lp_back_close = new FrameLayout.LayoutParams(iw, ih);
			lp_back_close.gravity = Gravity.TOP;
			// Centers the button vertically in the bar: an 88px bar and a 66px button give a top
			// margin of 11.
			lp_back_close.topMargin = (getBarHeight() - ih) / 2;
			btn_back_close.setLayoutParams(lp_back_close);
			if (style == BarStyle.TOPBAR_WHITE_RIGHT_BACK) {
				btn_back_close.setBackgroundResource(R.drawable.button_back_black);
			}
			else if (style == BarStyle.TOPBAR_BLUE_RIGHT_BACK) {
				btn_back_close.setBackgroundResource(R.drawable.button_back_white);
			}
			topBar.addView(btn_back_close);
			// The listener restores the image that matches this page's style after a press, so it
			// must see the same style value used here.
			btn_back_close.setOnTouchListener(new RightBackTouchListener(this, btn_back_close));
			
			if (style == BarStyle.TOPBAR_WHITE_RIGHT_BACK) {
				topBar.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
				// add bottom border
				ImageView bottomBorder = new ImageView(activity);
				FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, 1);
				lp2.gravity = Gravity.BOTTOM;
				lp2.leftMargin = 0;
				bottomBorder.setBackgroundColor(Color.argb(0xff, 200, 200, 200));
				bottomBorder.setLayoutParams(lp2);
				topBar.addView(bottomBorder);
			}
			else if (style == BarStyle.TOPBAR_BLUE_RIGHT_BACK) {
				topBar.setBackgroundColor(AppTheme.COLOR_BLUE);
			}
		}
		else if (style == BarStyle.BOTTOMBAR_WHITE_RIGHT_BACK) {
			
			// add left shadow
			ImageView shadowView = new ImageView(this.getContext());
			shadowView.setBackgroundResource(R.drawable.left_shadow);
			FrameLayout.LayoutParams lp_shadow = new FrameLayout.LayoutParams(
					(int) (8.0 * activity.getWidthScale()), FrameLayout.LayoutParams.FILL_PARENT);
			lp_shadow.gravity = Gravity.LEFT;
			lp_shadow.leftMargin = -lp_shadow.width + 1;
			shadowView.setLayoutParams(lp_shadow);
			addView(shadowView);
			
			// add bottom bar
			bottomBar = new FrameLayout(this.getContext());
			// This style puts the bar at the page bottom and leaves topBar null, so addTitle,
			// addSubtitle and addLeftText cannot be used with it.
			FrameLayout.LayoutParams lp_bottom = new FrameLayout.LayoutParams(activity.getScreenWidth(), activity.dpToHeightPx(44));
			lp_bottom.gravity = Gravity.BOTTOM;
			bottomBar.setLayoutParams(lp_bottom);
			bottomBar.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
			addView(bottomBar);
			
			// Buttons in this and the following styles are 40 units, scaled by height, and inset
			// 5dp from the bar edge.
			int iw = (int) (activity.getHeightScale() * 40.0);
			int ih = (int) (activity.getHeightScale() * 40.0);
			
			// 返回按钮
			ImageView btn_back = new ImageView(this.getContext());
			FrameLayout.LayoutParams lp_back = new FrameLayout.LayoutParams(iw, ih);
			lp_back.gravity = Gravity.TOP;
			// The margin is relative to bottomBar, which has the same 44dp height that
			// getBarHeight returns.
			lp_back.topMargin = (getBarHeight() - ih) / 2;
			lp_back.leftMargin = activity.dpToWidthPx(5);
			btn_back.setLayoutParams(lp_back);
			btn_back.setBackgroundResource(R.drawable.button_back_black);
			bottomBar.addView(btn_back);
			btn_back.setOnTouchListener(new BackButtonTouchListener(this, btn_back));
		}
		else if (style == BarStyle.TOPBAR_WHITE_BOTTOM_BACK) {
			
			// add close bar
			topBar = new FrameLayout(this.getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					activity.getScreenWidth(), activity.dpToHeightPx(44));
			lp.gravity = Gravity.TOP;
			topBar.setLayoutParams(lp);
			topBar.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
			addView(topBar);

			int iw = (int) (activity.getHeightScale() * 40.0);
			int ih = (int) (activity.getHeightScale() * 40.0);

			// add left close button
			ImageView btn_back = new ImageView(this.getContext());
			FrameLayout.LayoutParams lp_back = new FrameLayout.LayoutParams(iw, ih);
			lp_back.gravity = Gravity.TOP;
			lp_back.topMargin = (getBarHeight() - ih) / 2;
			lp_back.leftMargin = activity.dpToWidthPx(5);
			btn_back.setLayoutParams(lp_back);
			btn_back.setBackgroundResource(R.drawable.button_close_black);
			topBar.addView(btn_back);
			// Shows a close image, but its listener sends the same PF_RIGHT_BACK event as the back
			// buttons.
			btn_back.setOnTouchListener(new CloseButtonTouchListener(this, btn_back));
		}
		else if (style == BarStyle.TOPBAR_WHITE_BOTTOM_CLOSE || style == BarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
			
			// add close bar
			topBar = new FrameLayout(this.getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					activity.getScreenWidth(), activity.dpToHeightPx(44));
			lp.gravity = Gravity.TOP;
			topBar.setLayoutParams(lp);
			topBar.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
			addView(topBar);

			int iw = (int) (activity.getHeightScale() * 40.0);
			int ih = (int) (activity.getHeightScale() * 40.0);

			// add right close button
			ImageView btn = new ImageView(this.getContext());
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(iw, ih);
			// Right-aligned; the confirm style differs from the close style only in its image.
			lp2.gravity = Gravity.RIGHT;
			lp2.topMargin = (getBarHeight() - ih) / 2;
			lp2.rightMargin = activity.dpToWidthPx(5);
			btn.setLayoutParams(lp2);
			if (style == BarStyle.TOPBAR_WHITE_BOTTOM_CONFIRM) {
				btn.setBackgroundResource(R.drawable.button_confirm_black);
			}
			else {
				btn.setBackgroundResource(R.drawable.button_close_black);
			}
			topBar.addView(btn);
			btn.setOnTouchListener(new TopBarButtonListener(this, btn));
		}
	}

	// follows global layout changes to track the soft keyboard height
	protected void setListener(KeyboardHeightCallback callback) {
		// Removing the earlier listener first keeps repeated calls from stacking layout listeners
		// on the view tree.
		if (layoutListener != null)
			this.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		layoutListener = new KeyboardHeightListener(this);
		this.keyboardCallback = callback;
		this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		// Seeds keyboardHeight from the current window: a 1920px decor view with its visible frame
		// ending at 1920 gives 0, and with a keyboard covering the frame up to 1100 it gives 820.
		Rect rect = new Rect();
		View view = activity.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		this.keyboardHeight = view.getHeight() - rect.bottom;
	}

	/**
	 * Empty here so subclasses can override it.
	 */
	protected void onHide() {
	}

	protected void saveChannels() {
	}

	public void addTitle(String title) {
		// The text is half the bar height, converted from pixels to sp; for example, an 88px bar
		// gives text 44px tall.
		int textSize = CommonUtils.pxToSp(activity, getBarHeight() * 5 / 10);
		TextView tv = new TextView(this.getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, getBarHeight());
		lp.gravity = Gravity.CENTER;
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.argb(0xff, 0xff, 0xff, 0xff));
		tv.setTextSize(textSize);
		tv.setText(title);
		tv.setLines(1);
		// topBar is null unless onReady built one of the top-bar styles; otherwise this line
		// throws NullPointerException.
		topBar.addView(tv);
	}
	
	/**
	 * Same layout as addTitle but keeps the TextView's default color; both center in the bar, so
	 * calling both makes them overlap.
	 */
	public void addSubtitle(String subtitle) {
		int textSize = CommonUtils.pxToSp(activity, getBarHeight() * 5 / 10);
		TextView tv = new TextView(this.getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, getBarHeight());
		lp.gravity = Gravity.CENTER;
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(textSize);
		tv.setText(subtitle);
		tv.setLines(1);
		topBar.addView(tv);
	}
	
	public void addLeftText(String text) {
		float f = activity.getDensity();
		// Divides by screen density instead of calling pxToSp; for example, a 132px bar at density
		// 3.0 gives (int)(44 × 5 / 10) = 22.
		int textSize = (int) (getBarHeight() / f * 5 / 10);
		TextView tv = new TextView(this.getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, getBarHeight());
		lp.gravity = Gravity.TOP;
		// Placed at the left with a 5dp inset in gray, vertically centered across the bar's full
		// height.
		lp.leftMargin = activity.dpToHeightPx(5);
		tv.setLayoutParams(lp);
		tv.setText(text);
		tv.setLines(1);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.argb(0xff, 150, 150, 150));
		tv.setTextSize(textSize);
		topBar.addView(tv);
	}
	
	/**
	 * onReady also calls dpToHeightPx(44) directly for the bar size, so the two must change
	 * together.
	 */
	protected int getBarHeight() {
		return activity.dpToHeightPx(44);
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the decor view's window token, so it hides the keyboard for the whole window
			// rather than for one focused field.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	
	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flips the soft keyboard between shown and hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Assumes setListener was called first; keyboardCallback is cleared so no later keyboard callback
	 * goes out.
	 */
	protected void removeListener() {
		this.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		this.keyboardCallback = null;
	}

}
