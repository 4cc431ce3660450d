package com.elbevia.icity.phone.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lovenc.phone.R;

/**
 * Controller per il click sul bottone di telefonata verso il content shop.
 * <p>
 * Gestisce il cambiamento di stato grafico sul press/release mediante la gestione di drawable, e
 * scatena l'azione di telefonata mediante lancio esplicito di Intent di tipo <code>action.CALL</code>
 * verso il telefono del content.
 */
class CallButtonTouchListener implements View.OnTouchListener {

	/**
	 * Wrapper del layout del bottone di richiesta telefonata.
	 */
	private final FrameLayout buttonLayout;

	final DetailPage page;
	
	/**
	 * Costruisce il controller del bottone di telefonata.
	 * 
	 * @param buttonLayout Layout del bottone di telefonata
	 */
	CallButtonTouchListener(DetailPage page, FrameLayout buttonLayout) {
		this.page = page;
		this.buttonLayout = buttonLayout;
	}

	/**
	 * Gestisce il click sul bottone di telefonata: ne cambia lo stato grafico e lancia la richiesta di
	 * telefonata.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true from every branch consumes the whole gesture, so this listener must
		// handle press, release and cancel itself.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				buttonLayout.setBackgroundResource(R.drawable.button_square_down);
				break;
			case MotionEvent.ACTION_CANCEL:
				buttonLayout.setBackgroundResource(R.drawable.button_square);
				break;
			case MotionEvent.ACTION_UP:
				buttonLayout.setBackgroundResource(R.drawable.button_square);
				// acquire(500) debounces the release; a second tap inside the window neither dials
				// nor shows the hint.
				if (page.acquire(500)) {
					// A missing detail, missing phone or empty phone string all lead to the hint
					// instead of a call.
					if (page.detail == null || page.detail.getUrl() == null
							|| page.detail.getUrl().length() < 1) {// 没有电话
						page.activity.showMessage("-_- \u6ca1\u6709\u7535\u8bdd", false);
						// The hint is hidden after 1000 ms by a separate Runnable, so the early
						// return here skips the Intent.
						page.postDelayed(new CallHintDismisser(this), 1000);
						return true;
					}
					// ACTION_CALL dials directly rather than opening the dialer, and the number is
					// appended to "tel:" unescaped.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + page.detail.getUrl()));
					page.activity.startActivity(callIntent);
				}
				break;
			default:
				break;
		}

		return true;
	}
}
