/*
 * Downloads an image named by the response's message into a local file, then shows it with a
 * fade-in. compute does the download and always returns 0. onResult loads the file into the
 * ImageView and starts an alpha animation from 0 to 1, and AnimationEndListener clears that
 * animation when it ends.
 */
package com.elbevia.icity.phone.detail;

import android.widget.ImageView;

import com.elbevia.icity.phone.a.b.result.StatusResponse;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

class ImageLoadCallback implements Task {
	final ProductDetailView owner;
	private final StatusResponse item;
	private final String path;
	private final ImageView imageView;

	ImageLoadCallback(ProductDetailView owner, StatusResponse srItem, String path,
			ImageView imgView) {
		this.owner = owner;
		this.item = srItem;
		this.path = path;
		this.imageView = imgView;
	}

	@Override
	public int compute() {
		String url = "http://mobilecontent.example/" + item.message;
		FileUtils.downloadToFile(path, url);
		return 0;
	}

	@Override
	public void onResult(int result) {
		CommonUtils.setImageFromFile(imageView, path);
		imageView.startAnimation(ViewAnimations.createAlphaAnimation(0.0F, 1.0F, imageView,
				new AnimationEndListener(this, imageView)));
	}
}
