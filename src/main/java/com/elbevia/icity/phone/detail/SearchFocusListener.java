/*
 * When the search input gains focus while the suggestion list is hidden, it shows the list
 * filtered by the trimmed text and updates the button, which turns to cancel if the text is empty.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class SearchFocusListener implements OnFocusChangeListener {

	final SearchPanel panel;

	SearchFocusListener(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (panel.suggestionList.getVisibility() == View.GONE) {
				panel.suggestionList.setVisibility(View.VISIBLE);

				String name = panel.searchInput.getText().toString().trim();

				panel.filterSuggestions(name);

				panel.refreshSuggestions();

				panel.updateSearchButton();
			}
		}
	}

}
