/*
 * Receives the soft keyboard height in pixels each time it changes.
 */
package com.elbevia.icity.phone.detail;

public interface KeyboardHeightCallback {
	void onKeyboardHeightChanged(int keyboardHeight);
}
