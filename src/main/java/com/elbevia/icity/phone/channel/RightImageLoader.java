/*
 * Background task that downloads the right card's thumbnail for a grid row into its cache file,
 * then fades it in. It mirrors LeftImageLoader using the right-side fields. GridAdapter queues it
 * when the cache file is missing. compute downloads, and onResult binds the bitmap only if the row
 * still shows this entry with no image set, then starts a fade that
 * RightImageClearAnimationListener clears.
 */
package com.elbevia.icity.phone.channel;

import android.graphics.Bitmap;

import com.elbevia.icity.phone.a.b.result.ContentData;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

class RightImageLoader implements Task{

	private final ContentData item;
	private final String imagePath;
	private final GridItemView view;
	final GridAdapter owner;
	RightImageLoader(GridAdapter owner, ContentData item, String imagePath, GridItemView view){
		this.owner=owner;
		this.item = item;
		this.imagePath = imagePath;
		this.view = view;
	}
	@Override
	public int compute() {
		// The URL is a fixed prefix followed by the entry's image value.
		final String path = "http://images.example/" + item.image;
		FileUtils.downloadToFile(imagePath, path);
		return 0;
	}

	@Override
	public void onResult(int code) {
		// rightId changes when the row is rebound to another entry, and a non-null drawable means
		// the image was already filled, so either case skips binding.
		if (item.id.equals(view.rightId) && view.rightImage.getDrawable() == null){
			File file = new File(imagePath);
			// compute always returns 0, so the file's existence is what shows the download
			// produced something.
			if (file != null && file.exists()){
				Bitmap bitmap = CommonUtils.decodeSampledBitmap(imagePath);
				if (bitmap != null){
					view.rightImage.setImageBitmap(bitmap);
					// Fades from fully transparent to opaque; the listener clears the animation
					// when it finishes.
					view.rightImage.startAnimation(ViewAnimations.createAlphaAnimation(0.0f, 1.0f, view.rightImage, new RightImageClearAnimationListener(this, view)));
				}
			}
		}
	}

}
