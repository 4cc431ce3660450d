/*
 * Finish callback for the footer's fade-out. Setting the footer GONE is what makes the next tap in
 * BrowserPageListener see it as hidden and fade all three views back in.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class FadeOutFooterListener implements FinishCallback
{
	final BrowserPageListener pageListener;
	FadeOutFooterListener(BrowserPageListener browserPageListener)
	{
		super();
		this.pageListener = browserPageListener;
	}

	@Override
	public void onFinished(View v) 
	{
		pageListener.browser.footer.setVisibility(ImageBrowser.GONE);
		
	}
	
}
