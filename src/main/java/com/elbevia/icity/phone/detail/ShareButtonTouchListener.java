package com.elbevia.icity.phone.detail;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.weibo.ShareImage;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

import java.io.File;

/**
 * Controller del click sul bottone di condivisione verso il content shop.
 * <p>
 * Imposta testo e immagine della condivisione e inoltra l'evento al callback della pagina.
 */
class ShareButtonTouchListener implements View.OnTouchListener {

	/**
	 * Wrapper dell'ImageView utilizzata per impostare il drawable del bottone di richiesta condivisione.
	 */
	private final ImageView shareButton;

	final DetailPage page;

	/**
	 * Costruisce il controller del bottone di condivisione.
	 * 
	 * @param shareButton Layout del bottone di condivisione
	 */
	ShareButtonTouchListener(DetailPage page, ImageView shareButton) {
		this.page = page;
		this.shareButton = shareButton;
	}

	/**
	 * Gestisce il click sul bottone di condivisione: ne cambia lo stato grafico e prepara i dati
	 * della condivisione.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				shareButton.setBackgroundResource(R.drawable.button_share_gray);
				break;
			case MotionEvent.ACTION_CANCEL:
				shareButton.setBackgroundResource(R.drawable.button_share_black);
				break;
			case MotionEvent.ACTION_UP:
				shareButton.setBackgroundResource(R.drawable.button_share_black);
				// Unlike the other buttons, there is no acquire debounce here, so every release
				// rebuilds the share data.
				if (page.callback != null && page.detail != null) {
					// The leading "" turns each part into a string, so a null part shows as "null"
					// in the text; getHeader() itself is not null-checked.
					String detailInfo = "" + page.detail.getHeader().getName() + page.detail.getHeader().getPhone()
							+ page.detail.getHeader().getEmail() + page.detail.getHeader().getAddress();
					String shareText = ((new StringBuilder("#\u5206\u4eab\u638c\u4e0a\u5357\u5145#:")).append(page.detail.getStatus()).append("-")
							.append(detailInfo)).append("@").append("\u638c\u4e0a\u5357\u5145").toString();

					// Without the local image the share goes out with no image, so the image of an
					// earlier share is not reused.
					page.activity.getWeiboShare().setContent(shareText);
					if (page.detail != null) {
						String imageId = page.detail.getTitle();
						String localImage = CachePaths.getShopImagePath(page.activity, page.itemId,
								CachePaths.stripPathPrefix(imageId));
						if (new File(localImage).exists()) {
							// construct shared image
							ShareImage si = null;
							// If decoding fails, si stays null and the event still fires with no
							// image.
							Bitmap pic = CommonUtils.decodeSampledBitmap(localImage);
							if (pic != null) {
								si = new ShareImage();
								si.picture = pic;
								// The text field carries the local file path, not the share text.
								si.text = localImage;
							}
							page.activity.getWeiboShare().setPendingImage(si);
						} else {
							page.activity.getWeiboShare().setPendingImage((ShareImage) null);
						}

						PageEvent pageEvent = new PageEvent();
						pageEvent.type = PageEventType.PF_CONTENT_NEWSHTML_SHAREBUTTON;
						page.callback.onPageEvent(pageEvent);
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
}
