/*
 * Receives a single tap, with no event details passed.
 */
package com.elbevia.icity.phone.ui.widget;

public interface SingleTapListener 
{
	void onSingleTap();
}
