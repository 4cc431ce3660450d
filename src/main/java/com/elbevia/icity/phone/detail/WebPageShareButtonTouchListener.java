/*
 * Gives the share button of a WebPageWithShareView its pressed look: gray while pressed, black on
 * release or cancel. On release, if the page has a callback, it loads the share text and an
 * optional image into the activity's weibo share object. It then raises
 * PF_CONTENT_WEBPAGE_SHAREBUTTON, so the handler finds the content already in place.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.weibo.ShareImage;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

/**
 * <b>说明</b>： 分享按钮的触屏事件处理器。
 */
class WebPageShareButtonTouchListener implements View.OnTouchListener {

	WebPageShareButtonTouchListener(WebPageWithShareView page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			page.shareButton.setBackgroundResource(R.drawable.button_share_gray);
			break;

		case MotionEvent.ACTION_UP:
			page.shareButton.setBackgroundResource(R.drawable.button_share_black);
			// Without a callback, a release only restores the image.
			if (page.callback != null) {
				page.activity.getWeiboShare().setContent(
						CachePaths.getShareText(page.shareId));
				// shareImageUrl is passed to the decoder as a file path. The pending image is
				// cleared when it is null or cannot be decoded, so an image from an earlier share
				// is never reused.
				if (page.shareImageUrl != null) {
					Bitmap bitmap = CommonUtils
							.decodeSampledBitmap(page.shareImageUrl);
					if (bitmap != null) {
						ShareImage shareImage = new ShareImage();
						shareImage.picture = bitmap;
						shareImage.text = page.shareImageUrl;
						page.activity.getWeiboShare().setPendingImage(shareImage);
					} else {
						page.activity.getWeiboShare().setPendingImage((ShareImage) null);
					}
				} else {
					page.activity.getWeiboShare().setPendingImage((ShareImage) null);
				}
				PageEvent pageEvent = new PageEvent();
				pageEvent.type = PageEventType.PF_CONTENT_WEBPAGE_SHAREBUTTON;
				page.callback.onPageEvent(pageEvent);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel restores the image but shares nothing.
			page.shareButton.setBackgroundResource(R.drawable.button_share_black);
			break;

		default:
			break;
		}
		// Every event is consumed, so the button gets no click events of its own.
		return true;
	}

	final WebPageWithShareView page;

}
