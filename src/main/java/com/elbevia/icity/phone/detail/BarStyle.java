/*
 * Names the bar layouts a page passes to the BaseContentView constructor to pick its top or bottom
 * bar.
 */
package com.elbevia.icity.phone.detail;

public enum BarStyle {
	TOPBAR_BLUE_RIGHT_BACK,
	TOPBAR_WHITE_RIGHT_BACK,
	TOPBAR_WHITE_BOTTOM_BACK,
	TOPBAR_WHITE_BOTTOM_CLOSE,
	TOPBAR_WHITE_BOTTOM_CONFIRM,
	BOTTOMBAR_WHITE_RIGHT_BACK,
	;
}
