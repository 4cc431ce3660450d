/*
 * Reads a string value from the app's manifest meta-data, giving null for a null context or key, a
 * missing bundle or key, or a failed package lookup.
 */
package com.elbevia.icity.phone.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {

	public static String getMetaData(Context context, String key) {
		String value = null;
		if(context == null || key == null) {
			return value;
		}
		
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			
			Bundle bundle = appInfo != null ? appInfo.metaData : null;
			
			if(bundle != null) {
				// Also null when the meta-data value is not a string, such as a number.
				value = bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not found: null is returned
		}
		
		return value;
	}
}
