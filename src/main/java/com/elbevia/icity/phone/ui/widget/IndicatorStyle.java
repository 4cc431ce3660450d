/*
 * Indicator styles; in TabBar only UnderShape changes the sizing, to a square.
 */
package com.elbevia.icity.phone.ui.widget;

/** 指示器的样式 */
public enum IndicatorStyle {
	InCase, UnderLine, UnderShape
}
