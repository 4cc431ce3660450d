/*
 * Background task for FocusList that downloads one item's image to a local file and then shows it
 * in a circular view with a fade-in. compute builds the address from a fixed base plus the item's
 * getPrice() value and writes the file to localPath. onResult then judges success only by whether
 * that file exists and decodes.
 */
package com.elbevia.icity.phone.channel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.animation.Animation;

import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

class FocusImageLoader implements Task {
	final FocusList owner;
	private final String localPath;
	private final OrderInfo item;
	private final PressableFrameLayout background;
	private final CircleImageView imageView;

	FocusImageLoader(FocusList _owner,OrderInfo item, String localPath,CircleImageView imageView,PressableFrameLayout background) {
		owner = _owner;
		this.item = item;
		this.localPath = localPath;
		this.imageView = imageView;
		this.background = background;
	}

	@Override
	public int compute() {
		// The value from getPrice() is used as the path part of the download address.
		final String downloadLink = "http://content.example/"+item.getPrice();
		FileUtils.downloadToFile(localPath, downloadLink);
		// The return value carries no status; onResult ignores its argument and checks the file
		// instead.
		return 0;
	}
	
	@Override
	public void onResult(int real) {
		final File localFile = new File(localPath);
		if(localFile!=null&&localFile.exists()){
			// If decoding yields no bitmap, nothing changes and the background keeps its
			// placeholder colour.
			Bitmap bitmap = CommonUtils.decodeSampledBitmap(localPath);
			if(bitmap!=null){
				imageView.setImageBitmap(bitmap);
				// The background is made transparent only once a real image is in place.
				background.setBackgroundColor(Color.TRANSPARENT);
				Animation animation = ViewAnimations.createAlphaAnimation(0f, 1f, imageView,new FocusImageAnimListener(this,imageView));
				imageView.startAnimation(animation);
			}
		}
	}

}
