package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.data.bean.entity.GroupInfo;
import com.elbevia.icity.phone.data.bean.entity.KeyValuePair;
import com.elbevia.icity.phone.ui.widget.PhotoInfo;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

import java.util.ArrayList;

/**
 * Controller delle azioni relative al tap su uno degli item del layout di visualizzazione
 * dell'album fotografico associato allo shop item corrente, consentendo di dispacciare un
 * evento verso l'handler della PF contenente questo fragment.
 */
class AlbumItemClickListener implements ActionListener {

	/**
	 * Reference all'album fotografico relativo al layout.
	 */
	private final GroupInfo album;

	final DetailPage page;

	/**
	 * Costruisce il controller delle azioni associate al singolo layout dell'album fotografico di
	 * un content shop.
	 * 
	 * @param album Album fotografico relativo al layout
	 */
	AlbumItemClickListener(DetailPage page, GroupInfo album) {
		this.page = page;
		this.album = album;
	}

	/**
	 * Gestisce il tap su di un layout appartenente all'album fotografico: dispaccia l'evento verso
	 * l'handler della PF (contenente il fragment).
	 */
	@Override
	public void onAction(ActionListener action) {
		// A 1000 ms debounce, longer than the buttons' 500 ms; without a callback the tap is
		// dropped.
		if (page.acquire(1000) == false || page.callback == null) return;
		// check album
		if (album == null || album.getItems() == null || album.getItems().size() < 1)
			return;

		// construct list of photos
		ArrayList photoList = new ArrayList();
		// Each photo keeps its local cache path for display and the full remote URL in name.
		for (int i = 0; i < album.getItems().size(); i++) {
			KeyValuePair picItem = album.getItems().get(i);

			String picLocalPath = CachePaths.getShopImagePath(page.activity, page.itemId,
					CachePaths.stripPathPrefix(picItem.getKey()));

			PhotoInfo p = new PhotoInfo();
			p.path = picLocalPath;
			p.description = picItem.getValue();
			// The key is the server path and is appended to the host unchanged, while the local
			// path strips its prefix.
			p.name = "http://mobilecontent.example/" + picItem.getKey();
			photoList.add(p);
		}

		// Distribuisce l'evento
		PageEvent event = new PageEvent();
		event.type = PageEventType.PF_CONTENT_SHOP_ALBUMITEM;
		event.data = photoList;
		page.callback.onPageEvent(event);
	}
}
