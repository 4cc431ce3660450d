/*
 * The place of an item within its section; GroupedListAdapter uses it to choose a row background.
 */
package com.elbevia.icity.phone.ui.widget;

public enum ItemPosition {
	Position_Row_Top, Position_Row_Bottom, Position_Row_Middle, Position_Row_Single, Position_Section;
}
