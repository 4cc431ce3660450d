/*
 * Finish callback for the bottom bar's fade-out. Once the alpha reaches zero it sets the bar GONE,
 * so the bar takes no layout space and gets no touches until a later tap fades it back in.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class FadeOutBottomBarListener implements FinishCallback
{
	final BrowserPageListener pageListener;
	FadeOutBottomBarListener(BrowserPageListener browserPageListener)
	{
		super();
		this.pageListener = browserPageListener;
	}

	@Override
	public void onFinished(View v) 
	{
		pageListener.browser.bottomBar.setVisibility(ImageBrowser.GONE);
		
	}
	
}
