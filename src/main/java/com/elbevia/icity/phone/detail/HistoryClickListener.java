/*
 * Handles taps on the suggestion list: a suggestion row runs a search for that text, and any row
 * past the last suggestion deletes the cached history and empties both in-memory lists.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elbevia.icity.phone.core.CachePaths;

class HistoryClickListener implements OnItemClickListener {

	final SearchPanel panel;

	HistoryClickListener(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position < panel.suggestions.size()) {

			// Making the input unfocusable drops its focus at once; HistoryFocusRunnable restores
			// focusability on a later pass.
			if (panel.searchInput.isFocused()) {
				panel.searchInput.setFocusable(false);
				panel.post(new HistoryFocusRunnable(this));
			}

			panel.hideKeyboard();

			panel.doSearch((String) panel.suggestions.get(position));

			panel.updateSearchButton();

		} else {
			// the row after the last suggestion clears the search history
			CachePaths.deleteSearchHistory(panel.activity);

			panel.suggestions.clear();
			panel.history.clear();
			panel.refreshSuggestions();
		}
	}

}
