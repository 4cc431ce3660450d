package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.lovenc.phone.R;

/**
 * Controller del click sul bottone di richiesta mappa verso il content shop.
 * <p>
 * Gestisce il cambiamento di stato grafico sul press/release mediante la gestione di drawable, e
 * costruisce un oggetto di tipo {@link GeoPoint} con le coordinate geografiche del content.
 */
class LocationButtonTouchListener implements View.OnTouchListener {

	/**
	 * Wrapper del layout del bottone di richiesta mappa.
	 */
	private final FrameLayout buttonLayout;

	final DetailPage page;

	/**
	 * Costruisce il controller del bottone di locazione geografia.
	 * 
	 * @param buttonLayout Layout del bottone di locazione geografia
	 */
	LocationButtonTouchListener(DetailPage page, FrameLayout buttonLayout) {
		this.page = page;
		this.buttonLayout = buttonLayout;
	}

	/**
	 * Gestisce il click sul bottone di locazione geografica: ne cambia lo stato grafico e inoltra la richiesta di
	 * locazione geografica al callback della pagina.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				buttonLayout.setBackgroundResource(R.drawable.button_square_down);
				break;
			case MotionEvent.ACTION_CANCEL:
				buttonLayout.setBackgroundResource(R.drawable.button_square);
				break;
			case MotionEvent.ACTION_UP:
				buttonLayout.setBackgroundResource(R.drawable.button_square);
				// Events go out only after the 500 ms debounce passes and a page callback is set;
				// otherwise release only restores the background.
				if (page.acquire(500) && page.callback != null) { // distribuisce l'evento
					boolean validLoc = false;
					double latitude = 0;
					double longitude = 0;
					if (page.detail != null && page.detail.getHeader() != null
							&& page.detail.getHeader().getRemark() != null
							&& page.detail.getHeader().getZip() != null) {
						// A coordinate string that does not parse as a number marks the location
						// invalid instead of throwing.
						try {
							latitude = Double.parseDouble(page.detail.getHeader().getRemark());
							longitude = Double.parseDouble(page.detail.getHeader().getZip());
							validLoc = true;
						} catch (Exception e) {
							validLoc = false;
						}
						// Zero or negative values are treated as missing, so any point south of
						// the equator or west of the meridian is rejected as well.
						if (latitude <= 0 || longitude <= 0) validLoc = false;
					}
					// Reached with validLoc false also when detail or any coordinate is null,
					// since the flag starts false.
					if(validLoc == false){
						page.activity.showMessage("-_- \u6ca1\u6709\u4f4d\u7f6e\u4fe1\u606f", false);
						page.postDelayed(new LocationHintDismisser(this), 1000);
						// This break leaves the switch, so the method still ends by returning
						// true.
						break;
					}
					
					// E6 format
					GeoPoint loc = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
					// GeoPoint takes micro-degrees: 30.8 becomes 30800000 after the cast, which
					// drops any fraction.
					PageEvent pageEvent = new PageEvent();
					pageEvent.type = PageEventType.PF_CONTENT_SHOP_MAPBUTTON;
					pageEvent.data = loc;
					page.callback.onPageEvent(pageEvent);
				}
				break;
			default:
				break;
		}

		return true;
	}
}
