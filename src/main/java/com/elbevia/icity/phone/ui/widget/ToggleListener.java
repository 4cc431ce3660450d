/*
 * ToggleSwitch calls this with the new value when its checked state changes.
 */
package com.elbevia.icity.phone.ui.widget;

public interface ToggleListener {
	void onCheckedChanged(boolean checked);
}
