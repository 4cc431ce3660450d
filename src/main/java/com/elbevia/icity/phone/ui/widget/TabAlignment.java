/*
 * Middle centres the scroller within maxWidth in TabBar.setTabs; Left changes nothing.
 */
package com.elbevia.icity.phone.ui.widget;

/** 对齐方式，左对齐、中间对齐 */
public enum TabAlignment {
	Left, Middle
}
