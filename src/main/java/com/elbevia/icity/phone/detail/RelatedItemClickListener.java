package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.data.bean.entity.UserProfile;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

/**
 * Controller delle azioni relative al tap su uno degli item correlati allo shop item corrente,
 * consentendo di dispacciare un evento verso il callback della pagina.
 */
class RelatedItemClickListener implements ActionListener {

	/**
	 * Item correlato associato al layout.
	 */
	private final UserProfile relatedItem;

	final DetailPage page;

	/**
	 * Costruisce il controller delle azioni associate al singolo layout relativo allo item correlato.
	 * 
	 * @param relatedItem Item correlato associato al layout
	 */
	RelatedItemClickListener(DetailPage p, UserProfile relatedItem) {
		page = p;
		this.relatedItem = relatedItem;
	}

	/**
	 * Gestisce il tap relativamente ad un item correlato al content: dispaccia l'evento verso il
	 * callback della pagina.
	 */
	@Override
	public void onAction(ActionListener action) {
		// No debounce here, so repeated taps send repeated events; no callback means the tap is
		// ignored.
		if (page.callback != null) {
			PageEvent event = new PageEvent();
			event.type = PageEventType.PF_CONTENT_SHOP_RELATEDLISTITEM;
			event.data = relatedItem;
			page.callback.onPageEvent(event);
		}
	}
}
