/*
 * Receives a ContentState; TapGestureListener calls it with the gallery's state on a single tap.
 */
package com.elbevia.icity.phone.ui.widget;

public interface ContentStateListener
{
	void onStateChanged(ContentState state);
}
