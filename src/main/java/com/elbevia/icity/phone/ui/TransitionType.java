/*
 * Plain set of values with no behaviour; each constant names one way a page enters or leaves the
 * screen.
 */
package com.elbevia.icity.phone.ui;

/**
 * How PageSwitcher brings a page in (*_IN, showPage) or takes the top page out (*_OUT,
 * handleTransition).
 */
public enum TransitionType {
	RIGHT_IN, BOTTOM_IN, EMPTY_IN, RIGHT_OUT, LEFT_OUT, BOTTOM_OUT, EMPTY_OUT
}
