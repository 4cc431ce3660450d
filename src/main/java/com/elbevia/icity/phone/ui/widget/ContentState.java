/*
 * The values that ContentStateListener receives; TapGestureListener passes on the gallery's
 * current one.
 */
package com.elbevia.icity.phone.ui.widget;

public enum ContentState
{
	 Content_Loadfailed,
	 Content_Empty,
	 Content_CommentEmpty
	
}
