/*
 * Holds the arguments of a ZoomImageView.setBitmap call made before layout. onLayout runs it to
 * repeat that call once the view has been laid out.
 */
package com.elbevia.icity.phone.ui.widget;

import android.graphics.Bitmap;

class PendingImageTask implements Runnable {
	private final Bitmap bitmap;
	private final boolean resetSupport;
	private final boolean zoomEnabled;
	final ZoomImageView view;

	PendingImageTask(ZoomImageView view, Bitmap bitmap, boolean resetSupport, boolean zoomEnabled) {
		this.view = view;
		this.bitmap = bitmap;
		this.resetSupport = resetSupport;
		this.zoomEnabled = zoomEnabled;

	}

	@Override
	public void run() {
		view.setBitmap(this.bitmap, this.resetSupport, this.zoomEnabled);
	}
}
