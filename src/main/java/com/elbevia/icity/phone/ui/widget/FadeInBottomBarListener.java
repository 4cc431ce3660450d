/*
 * Finish callback for the bottom bar's fade-in. It does nothing, because BrowserPageListener made
 * the bar visible before the fade started.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class FadeInBottomBarListener implements FinishCallback
{
	final BrowserPageListener pageListener;
	FadeInBottomBarListener(BrowserPageListener browserPageListener)
	{
		super();
		this.pageListener = browserPageListener;
	}

	@Override
	public void onFinished(View v) 
	{
		
	}
	
}
