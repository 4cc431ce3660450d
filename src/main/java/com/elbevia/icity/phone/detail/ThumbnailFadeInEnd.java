package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.ui.FinishCallback;

/**
 * 图片淡入动画结束回调
 */

class ThumbnailFadeInEnd implements FinishCallback
{

	/**
	 * ImageView associata alla thumbnail.
	 */
	private final ImageView imageView;

	/**
	 * Kept only as a back-reference; onFinished uses only imageView.
	 */
	final ThumbnailDownloadCallback owner;
	
	ThumbnailFadeInEnd(ThumbnailDownloadCallback p, ImageView i)
	{
		owner = p;
		imageView = i;
	}

	@Override
	public void onFinished(View view)
	{
		// rimuovo l'animazione (ovvero la dissolvenza) dal view
		imageView.clearAnimation();
	}
	
}
