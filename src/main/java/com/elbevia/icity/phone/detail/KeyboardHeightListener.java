/*
 * On every global layout, measures how much of the window lies below the visible frame. Only when
 * that differs from the page's keyboardHeight does it store the value and pass it to the page's
 * callback, if one is set.
 */
package com.elbevia.icity.phone.detail;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

public class KeyboardHeightListener implements OnGlobalLayoutListener {

	final BaseContentView page;

	protected KeyboardHeightListener(BaseContentView page) {
		this.page = page;

	}

	public void onGlobalLayout() {

		Rect r = new Rect();
		View view = page.activity.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(r);

		int screenHeight = view.getHeight();
		// part of the window covered below the visible frame, i.e. by the soft keyboard
		int heightDiff = screenHeight - r.bottom;
		// For example, a 1920 px window with its frame ending at 1200 gives 720; once the keyboard
		// closes, the value goes back to 0.
		if (heightDiff != page.keyboardHeight) {
			page.keyboardHeight = heightDiff;
			if (page.keyboardCallback != null) {
				page.keyboardCallback.onKeyboardHeightChanged(page.keyboardHeight);
			}
		}
	}
}
