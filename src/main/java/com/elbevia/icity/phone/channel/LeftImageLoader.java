/*
 * Background task that downloads the left card's thumbnail for a grid row into its cache file,
 * then fades it in. GridAdapter queues it when the cache file is missing. compute performs the
 * download, and onResult binds the decoded bitmap only if the row still shows this entry and has
 * no image yet. ClearAnimationListener then removes the finished fade.
 */
package com.elbevia.icity.phone.channel;

import android.graphics.Bitmap;

import com.elbevia.icity.phone.a.b.result.ContentData;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

class LeftImageLoader implements Task{

	private final ContentData item;
	private final String imagePath;
	private final GridItemView view;
	final GridAdapter owner;
	LeftImageLoader(GridAdapter owner, ContentData item, String imagePath, GridItemView view){
		this.owner=owner;
		this.item = item;
		this.imagePath = imagePath;
		this.view = view;
	}
	@Override
	public int compute() {
		// The URL is a fixed prefix followed by the entry's image value, as given in the entry.
		final String path = "http://images.example/" + item.image;
		FileUtils.downloadToFile(imagePath, path);
		return 0;
	}

	@Override
	public void onResult(int code) {
		// Both checks guard against stale results: leftId changes when the row is rebound, and a
		// non-null drawable means an image was already set, for example from the cache.
		if (item.id.equals(view.leftId) && view.leftImage.getDrawable() == null){
			File file = new File(imagePath);
			// Success is judged by the file existing, since compute's return value is always 0.
			if (file != null && file.exists()){
				Bitmap bitmap = CommonUtils.decodeSampledBitmap(imagePath);
				if (bitmap != null){
					view.leftImage.setImageBitmap(bitmap);
					// The bitmap fades in from 0 to 1 alpha, and the listener clears the animation
					// once it ends.
					view.leftImage.startAnimation(ViewAnimations.createAlphaAnimation(0.0f, 1.0f, view.leftImage, new ClearAnimationListener(this, view)));
				}
			}
		}
	}

}
