/*
 * Empties the search input when the clear icon is tapped; SearchTextWatcher then hides the icon
 * and updates the button and suggestions.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.view.View.OnClickListener;

class ClearClickListener implements OnClickListener {

	final SearchPanel panel;

	ClearClickListener(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.searchInput.setText("");
	}

}
