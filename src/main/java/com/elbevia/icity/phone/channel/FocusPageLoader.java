/*
 * Background task that downloads one banner image to its cache path and then puts it on its page.
 * compute fetches from a fixed base address plus the item's getPrice() value. onResult then
 * removes the page's spinner, makes the image clickable and fades the image in.
 */
package com.elbevia.icity.phone.channel;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

class FocusPageLoader implements Task {
	final FocusBannerView banner;
	private final FrameLayout layout;
	private final OrderInfo item;
	private final ProgressBar progressBar;
	private final ImageView imageView;
	private final String localPath;

	FocusPageLoader(FocusBannerView target,OrderInfo item, String localPath, FrameLayout vlayout, ProgressBar progressBar,ImageView imageView) {
		banner = target;
		this.item = item;
		this.localPath = localPath;
		this.layout = vlayout;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public int compute() {
		final String downloadLink = "http://content.example/"+item.getPrice();
		FileUtils.downloadToFile(localPath, downloadLink);
		// The return value carries no status; onResult ignores its argument and checks the file
		// instead.
		return 0;
	}
	
	@Override
	public void onResult(int real) {		
		File img = new File(localPath);
		// If the file is missing or fails to decode, the spinner stays and the image stays
		// unclickable, so the page sends no click.
		if(img.exists()){
			Bitmap bitmap = CommonUtils.decodeSampledBitmap(localPath);
			if(bitmap!=null){
				layout.removeView(progressBar);
				imageView.setClickable(true);
				imageView.setImageBitmap(bitmap);
				Animation animation = ViewAnimations.createAlphaAnimation(0f, 1f, imageView,new FocusPageAnimListener(this,imageView));
				imageView.startAnimation(animation);
			}
		}
	}
}
