/*
 * Hides the host activity's message; SaveImageTask posts it after showing a save result.
 */
package com.elbevia.icity.phone.ui.widget;

class ClearToastRunnable implements Runnable
{
	final SaveImageTask saveTask;

	ClearToastRunnable(SaveImageTask saveTask)
	{
		super();
		this.saveTask = saveTask;
	}

	@Override
	public void run() 
	{
		saveTask.touchListener.browser.hostActivity.hideMessage() ;				
	}
	
}
