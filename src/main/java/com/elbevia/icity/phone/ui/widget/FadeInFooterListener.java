/*
 * Finish callback for the footer's fade-in. It does nothing, because BrowserPageListener made the
 * footer visible before the fade started.
 */
package com.elbevia.icity.phone.ui.widget;

import android.view.View;

import com.elbevia.icity.phone.ui.FinishCallback;

class FadeInFooterListener implements FinishCallback
{
	final BrowserPageListener pageListener;
	FadeInFooterListener(BrowserPageListener browserPageListener)
	{
		super();
		this.pageListener = browserPageListener;
	}

	@Override
	public void onFinished(View v) 
	{
	}
	
}
