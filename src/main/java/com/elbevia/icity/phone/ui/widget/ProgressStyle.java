/*
 * The visual variant for ProgressView: the default spinner drawable or a light gray one.
 */
package com.elbevia.icity.phone.ui.widget;

public enum ProgressStyle {
	Style_CenterBlack, Style_LightGray;
}
