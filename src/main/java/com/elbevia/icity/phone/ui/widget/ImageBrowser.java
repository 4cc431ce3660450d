/*
 * A full-screen photo browser. A paging strip of PageViews fills the area, with a top bar holding
 * back, save and share buttons, a bottom bar with a page counter, and a footer showing the current
 * photo's caption. The constructor stores the host activity and the size, then builds every child
 * in onReady. setPhotos fills the strip with one page per PhotoInfo and resets the counter and
 * caption, and BrowserPageListener keeps them in step as pages change.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;
import com.lovenc.phone.R;

import java.util.List;

public class ImageBrowser extends BaseActivityLayout
{
	 /**
	  * The constructor casts its Context to AppPhoneActivity, so creating the browser from any
	  * other context throws ClassCastException.
	  */
	 AppPhoneActivity hostActivity;
	 FrameLayout topBar;
	 private boolean showing = false;
	 PagerView pageStrip;
	 TextView counterText;
	 EditText captionEdit;
	 FrameLayout footer;
	 FrameLayout bottomBar;
	 /**
	  * A raw list whose elements every reader casts to PhotoInfo. Its order matches the pages in
	  * pageStrip, so a strip index also indexes this list.
	  */
	 List photos;
	 private int viewWidth;
	 private int viewHeight;
	 
	public ImageBrowser(Context context, int width, int height) 
	{
		super(context);
				
		this.hostActivity = (AppPhoneActivity)context;
		// The size must be stored before onReady runs, because onReady sizes pageStrip and both
		// bars from it.
		viewWidth = width;
		viewHeight = height;
		onReady();
	}

	@Override
	protected void onReady(){
		Context ctx = getContext();
		ImageView leftShadow = new ImageView(ctx);
		leftShadow.setBackgroundResource(R.drawable.left_shadow);
		
		// The shadow width scales with the height scale. A left margin of minus the width plus 1
		// places all but one pixel outside the left edge; for example, a width of 12 gives a
		// margin of -11.
		int gw = (int) (8.0 * hostActivity.getHeightScale());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(gw, LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = -lp.width + 1;
		leftShadow.setLayoutParams(lp);
		this.addView(leftShadow);
		
		ctx = getContext();
		pageStrip = new PagerView(ctx);		
		lp= new FrameLayout.LayoutParams(viewWidth,viewHeight);
		lp.gravity = Gravity.TOP;
		pageStrip.setLayoutParams(lp);
		pageStrip.setBackgroundColor(Color.BLACK);
		addView(pageStrip);
		pageStrip.setPageListener(new BrowserPageListener(this));
		
		ctx = getContext();
		topBar = new FrameLayout(ctx);
		lp= new FrameLayout.LayoutParams(viewWidth,hostActivity.dpToHeightPx(44));
		lp.gravity = Gravity.TOP;
		topBar.setLayoutParams(lp);
		topBar.setBackgroundResource(R.drawable.topbar_bg_black);
		addView(topBar);
				
		ctx = getContext();
		bottomBar = new FrameLayout(ctx);
		lp= new FrameLayout.LayoutParams(viewWidth,hostActivity.dpToHeightPx(44));
		lp.gravity = Gravity.BOTTOM;
		bottomBar.setLayoutParams(lp);
		bottomBar.setBackgroundResource(R.drawable.bottombar_bg_black);
		addView(bottomBar);
						
		int s = (int) (40.0 * hostActivity.getWidthScale());
		
		ImageView btn = new ImageView(ctx = getContext());		
		lp = new FrameLayout.LayoutParams(s, s);
		lp.gravity = Gravity.TOP;
		// Centers the button vertically in the 44 dp bar: with an 88 px bar and a 60 px button,
		// the top margin is (88-60)/2 = 14.
		lp.topMargin = (hostActivity.dpToHeightPx(44) - s)/2;
		lp.leftMargin = hostActivity.dpToWidthPx(8);
		btn.setLayoutParams(lp);
		btn.setBackgroundResource(R.drawable.button_back_white);						
		topBar.addView(btn);
		btn.setOnTouchListener(new BackButtonTouchListener(this, btn));
		
		ImageView shareBtn = new ImageView(ctx = getContext());		
		lp = new FrameLayout.LayoutParams(s, s);
		lp.gravity = Gravity.RIGHT;
		lp.topMargin = (hostActivity.dpToHeightPx(44) - s)/2;
		lp.rightMargin= hostActivity.dpToWidthPx(5);
		shareBtn.setLayoutParams(lp);
		shareBtn.setBackgroundResource(R.drawable.button_share_white);						
		topBar.addView(shareBtn);
		shareBtn.setOnTouchListener(new ShareButtonTouchListener(this, shareBtn));
				
		ImageView saveBtn = new ImageView(ctx = getContext());		
		lp = new FrameLayout.LayoutParams(s, s);
		lp.gravity = Gravity.RIGHT;
		lp.topMargin = (hostActivity.dpToHeightPx(44) - s)/2;
		// Save sits to the left of share, so its right margin skips share's margin, share's width
		// and a 30 dp gap; with 10 px, 60 px and 60 px the margin is 130.
		lp.rightMargin= hostActivity.dpToWidthPx(5) + lp.width + hostActivity.dpToWidthPx(30);
		saveBtn.setLayoutParams(lp);
		saveBtn.setBackgroundResource(R.drawable.button_save_white);						
		topBar.addView(saveBtn);
		saveBtn.setOnTouchListener(new SaveButtonTouchListener(this, saveBtn));
		
		ctx = getContext();
		counterText = new TextView(ctx);
		lp = new FrameLayout.LayoutParams(100, topBar.getLayoutParams().height);
		lp.gravity = Gravity.CENTER;
		counterText.setLayoutParams(lp);
		counterText.setGravity(Gravity.CENTER);
		counterText.setTextColor(Color.WHITE);
		counterText.setTextSize(18);
		bottomBar.addView(counterText);
		
		ctx = getContext();
		footer = new FrameLayout(ctx);
		// The footer is the bar height plus 80 dp tall, so its top 80 dp, where the caption sits,
		// clears the bottom bar's area.
		lp= new FrameLayout.LayoutParams(hostActivity.getScreenWidth(), topBar.getLayoutParams().height + hostActivity.dpToPx(80) );
		lp.gravity = Gravity.BOTTOM;
		footer.setLayoutParams(lp);
		footer.setBackgroundResource(R.drawable.shadow_bg);
		addView(footer);
				
		ctx = getContext();
		captionEdit = new EditText(ctx);		
		lp= new FrameLayout.LayoutParams(hostActivity.getScreenWidth(), hostActivity.dpToPx(80));
		lp.gravity = Gravity.TOP;
		captionEdit.setLayoutParams(lp);
		captionEdit.setGravity(Gravity.TOP);
		captionEdit.setTextColor(Color.WHITE);
		captionEdit.setTextSize(14);
		captionEdit.setShadowLayer(1, 0, 0.5f, Color.BLACK);
		captionEdit.setScrollContainer(true);
		captionEdit.setScrollBarStyle(EditText.SCROLLBARS_INSIDE_OVERLAY);
		captionEdit.setFocusable(false);
		
		captionEdit.setBackgroundColor(Color.TRANSPARENT);
		footer.addView(captionEdit);
		
		// The footer was added after the bars and would cover them; bringing both bars to the
		// front draws them on top, with the top bar last.
		this.bringChildToFront(bottomBar);
		this.bringChildToFront(topBar);
		
	}
	
	public void setPhotos(List photos)
	{
		// Old pages are removed first, so a second call replaces the pages rather than appending
		// to them. A null or empty list leaves the strip empty and shows "0/0".
		pageStrip.removeAllViews();
		
		this.photos = photos;
		if(this.photos != null && !this.photos.isEmpty())
		{
			for(int i=0;i<this.photos.size();i++)
			{
				 PhotoInfo info = (PhotoInfo) this.photos.get(i);
				 PageView view = new PageView(getContext(), info);
				 pageStrip.addView(view);
			}
			
			pageStrip.setIndex(0);
			counterText.setText("1/" + pageStrip.getChildCount());
			// The list is non-empty here, so element 0 exists.
			captionEdit.setText( ((PhotoInfo) photos.get(0)).description);
		}
		else
		{
			counterText.setText("0/0");
			captionEdit.setText("");
		}
	}
}
