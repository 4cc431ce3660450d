/*
 * How PressableFrameLayout swaps its background on press: by resource, by colour, or not at all.
 */
package com.elbevia.icity.phone.ui.widget.touch;

enum BackgroundType {
	Res,Color,none
}
