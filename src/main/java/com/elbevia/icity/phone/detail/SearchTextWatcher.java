/*
 * On each edit of the search input, shows the clear icon only while there is text, updates the
 * button, and refilters and redraws the suggestions.
 */
package com.elbevia.icity.phone.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final SearchPanel panel;

	SearchTextWatcher(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (panel.searchInput.getText().length() > 0) {
			panel.clearButton.setVisibility(View.VISIBLE);
		} else {
			panel.clearButton.setVisibility(View.GONE);
		}

		panel.updateSearchButton();

		// The filter uses the trimmed text, so " ca " filters like "ca", while the button state
		// above counts the untrimmed length.
		String name = panel.searchInput.getText().toString().trim();

		panel.filterSuggestions(name);

		panel.refreshSuggestions();

	}

}
