/*
 * Bitmap and text waiting to be shared. WeiboManager recycles the bitmap when another ShareImage
 * replaces it, and publishSina passes text as its image argument.
 */
package com.elbevia.icity.phone.core.weibo;

import android.graphics.Bitmap;

public class ShareImage {
	public Bitmap picture;
	public String text;
}
