/*
 * Reacts to the image browser's pages. A tap toggles the footer, top bar and bottom bar together
 * with 100 ms alpha fades, and selecting a page updates the counter and caption. Fade-out
 * listeners set each view GONE once its fade finishes, while fade-in views are made VISIBLE before
 * they start so the fade can be seen.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.animation.AlphaAnimation;

import com.elbevia.icity.phone.ui.ViewAnimations;

class BrowserPageListener implements PageListener
{
	final ImageBrowser browser;
	
	BrowserPageListener(ImageBrowser browser)
	{
		super();
		this.browser = browser;
	}

	@Override
	public void onTap() 
	{
		// The footer's visibility alone decides the direction for all three views, so they are
		// expected to stay in step.
		if( browser.footer.getVisibility() == ImageBrowser.VISIBLE)
		{
			AlphaAnimation a = ViewAnimations.createAlphaAnimation(1, 0, browser.footer, new FadeOutFooterListener(this));
			a.setDuration(100);
			browser.footer.startAnimation(a);
			
			a = ViewAnimations.createAlphaAnimation(1, 0, browser.topBar, new FadeOutTopBarListener(this));
			a.setDuration(100);
			browser.topBar.startAnimation(a);
			
			a = ViewAnimations.createAlphaAnimation(1, 0, browser.bottomBar, new FadeOutBottomBarListener(this));
			a.setDuration(100);
			browser.bottomBar.startAnimation(a);
									
		}
		else
		{
			browser.footer.setVisibility(ImageBrowser.VISIBLE);
			AlphaAnimation a = ViewAnimations.createAlphaAnimation(0, 1, browser.footer, new FadeInFooterListener(this));
			a.setDuration(100);
			browser.footer.startAnimation(a);
			
			browser.topBar.setVisibility(ImageBrowser.VISIBLE);
			a = ViewAnimations.createAlphaAnimation(0, 1, browser.topBar, new FadeInTopBarListener(this));
			a.setDuration(100);
			browser.topBar.startAnimation(a);
			
			browser.bottomBar.setVisibility(ImageBrowser.VISIBLE);
			a = ViewAnimations.createAlphaAnimation(0, 1, browser.bottomBar, new FadeInBottomBarListener(this));
			a.setDuration(100);
			browser.bottomBar.startAnimation(a);
		}
		
	}

	@Override
	public void onPageSelected(int index) 
	{
		
		// The index is zero-based, so index 2 of five pages shows "3/5"; the total comes from the
		// strip's child count.
		browser.counterText.setText( (index + 1) + "/" + browser.pageStrip.getChildCount());
		browser.captionEdit.setText( ((PhotoInfo) browser.photos.get(index)).description);
				
	}

}
