/*
 * Runs the button beside the search input from raw touches. Press shows a pressed background,
 * cancel restores it, and release either cancels or searches, depending on the panel's
 * searchState. Cancel hides the suggestion list and recomputes the state. Search trims the input
 * and calls doSearch when acquire(1000) allows it. In Button_Search_Disable state touches change
 * nothing, and returning true consumes every touch, so the view gets no click events.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lovenc.phone.R;

class SearchButtonTouchListener implements OnTouchListener {

	final SearchPanel panel;

	SearchButtonTouchListener(SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (panel.searchState == ButtonState.Button_Cancel_Eable) {
				panel.searchButton
						.setBackgroundResource(R.drawable.search_bar_button_cancel_down);
			} else if (panel.searchState == ButtonState.Button_Search_Eable) {
				panel.searchButton
						.setBackgroundResource(R.drawable.search_bar_button_search_down);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (panel.searchState == ButtonState.Button_Cancel_Eable) {
				panel.searchButton
						.setBackgroundResource(R.drawable.search_bar_button_cancel);
			} else if (panel.searchState == ButtonState.Button_Search_Eable) {
				panel.searchButton
						.setBackgroundResource(R.drawable.search_bar_button_search);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (panel.searchState == ButtonState.Button_Cancel_Eable) {
				panel.searchButton
						.setBackgroundResource(R.drawable.search_bar_button_cancel);

				// Making the input unfocusable drops its focus now; CancelFocusRunnable restores
				// focusability later so the next tap can focus it again.
				if (panel.searchInput.isFocused()) {
					panel.searchInput.setFocusable(false);
					panel.post(new CancelFocusRunnable(this));
					panel.hideKeyboard();
				}

				// Cancel state only arises with empty text, so once the list is hidden,
				// updateSearchButton falls through to Button_Search_Disable.
				panel.suggestionList.setVisibility(View.GONE);

				panel.updateSearchButton();
			} else if (panel.searchState == ButtonState.Button_Search_Eable) {
				panel.searchButton
						.setBackgroundResource(R.drawable.search_bar_button_search);

				// When acquire(1000) returns false, the release only resets the background and no
				// search runs.
				if (panel.acquire(1000)) {

					if (panel.searchInput.isFocused()) {
						panel.searchInput.setFocusable(false);
						panel.post(new SearchFocusRunnable(this));
						panel.hideKeyboard();
					}
					String keyword = panel.searchInput.getText().toString()
							.trim();
					panel.doSearch(keyword);

				}
			}
			break;
		}
		return true;
	}

}
