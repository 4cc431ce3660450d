package com.elbevia.icity.phone.channel;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.ui.widget.touch.PressableImageView;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

/**
 * Task that downloads one banner image to its cache path, then shows it in the frame. On success
 * it removes the spinner, enables clicks and fades the image in.
 */
class ImageLoadCallback implements Task {
	final FocusBanner owner;
	private final OrderInfo item;
	private final String localPath;
	private final FrameLayout container;
	private final ProgressBar progressBar;
	private final PressableImageView imageView;

	ImageLoadCallback(FocusBanner owner, OrderInfo item,
			String localPath, FrameLayout container,
			ProgressBar progressBar, PressableImageView imageView) {
		this.owner = owner;
		this.item = item;
		this.localPath = localPath;
		this.container = container;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public int compute() {
		// The download URL is a fixed prefix followed by the item's getPrice() value.
		String url = "http://mobilecontent.example/"+item.getPrice();
		FileUtils.downloadToFile(localPath, url);
		// The returned value is not read by onResult, which checks the file on disk instead.
		return 0;
	}

	@Override
	public void onResult(int id) {
		// If the file is missing or cannot be decoded, the spinner stays and the image remains
		// unclickable.
		if ((new File(localPath)).exists()) {
			Bitmap bmp = CommonUtils.decodeSampledBitmap(localPath);
			if (bmp != null) {
				container.removeView(progressBar);
				imageView.setClickable(true);
				imageView.setImageBitmap(bmp);
				// Fades from fully transparent to opaque; the listener clears the animation when
				// it ends.
				Animation animation = ViewAnimations.createAlphaAnimation(0.0f,
						1.0f, imageView, new AnimationEndListener(this,
								imageView));
				imageView.startAnimation(animation);
			}

		}
	}

}
