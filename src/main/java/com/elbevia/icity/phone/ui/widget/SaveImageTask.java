/*
 * Saves one photo to the device's media store on a background thread. On the main thread it then
 * shows a success or failure message and hides it 500 ms later through ClearToastRunnable. The
 * result code is 0 on success and 1 when the file is not found.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.elbevia.icity.phone.core.CachePaths;

import java.io.FileNotFoundException;

class SaveImageTask extends AsyncTask<Void, Void, Integer>
{
	final SaveButtonTouchListener touchListener;
	private final String imagePath;
	private final int position;

	SaveImageTask(SaveButtonTouchListener buttonTouchListener, String fileName, int index)
	{
		super();
		this.touchListener = buttonTouchListener;
		this.imagePath = fileName;
		this.position = index;
	}
	protected Integer saveToGallery(Void... params) 
	{
		ContentResolver cr = touchListener.browser.getContext().getContentResolver();
		try {
			// The title is the photo's name passed through CachePaths.stripPathPrefix, and the
			// description is its caption; both are read from the browser's list by position on the
			// background thread.
			MediaStore.Images.Media.insertImage(cr, imagePath, CachePaths.stripPathPrefix(((PhotoInfo) touchListener.browser.photos.get(position)).name), ((PhotoInfo) touchListener.browser.photos.get(position)).description);
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return 1;
		}
		
		return 0;
	}
	protected void showSaveResult(Integer result)
	{
		String str;
		if(result == 0)
			str = "\u6536\u85cf\u6210\u529f";
		else
			str = "\u6536\u85cf\u5931\u8d25";					
		touchListener.browser.hostActivity.showMessage(str, false);
		
		touchListener.browser.postDelayed(new ClearToastRunnable(this), 500);
		
	}
	@Override
	protected Integer doInBackground(Void... params) 
	{
		return saveToGallery(params);	
	}
	@Override
	protected void onPostExecute(Integer result) 
	{
		showSaveResult(result);
	}
	
}
