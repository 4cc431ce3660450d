/*
 * Holds shared colour constants, maps screen density to a small integer tier, and acts as a
 * broadcast point. Callers register DataChangeListener objects, and notifyDataChanged passes one
 * DataChange value to each of them in registration order.
 */
package com.elbevia.icity.phone.core;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class AppTheme {

	public final static int COLOR_ORANGE = Color.argb(255, 232, 123, 25);

	public final static int COLOR_GRAY_BG = Color.argb(255, 240, 240, 240);

	public final static int COLOR_BLUE = Color.argb(255, 7, 98, 215);

	public final static int COLOR_DARK_BLUE = Color.argb(255, 21, 116, 198);

	public final static int COLOR_LIGHT_BG = Color.argb(255, 246, 246, 246);

	public final static int COLOR_WHITE_BG = Color.argb(255, 250, 250, 250);

	public final static int COLOR_GRAY_LIGHT = Color.argb(255, 240, 240, 240);

	public static final int COLOR_BLACK_TEXT = Color.argb(255, 32, 32, 32);

	public final static int COLOR_SKY_BLUE = Color.argb(255, 134, 222, 255);

	public final static int COLOR_ORANGE_LIGHT = Color.argb(255, 255, 174, 86);
	
	public final static int COLOR_GREEN = Color.argb(255, 186, 232, 110);
	
	public final static int COLOR_LIGHT_BLUE = Color.argb(255, 130, 216, 250);

	/**
	 * Raw list of DataChangeListener. add does not check for duplicates, so a listener added twice
	 * receives each change twice.
	 */
	private ArrayList listeners = new ArrayList();

	/**
	 * Returns 5 for high, 4 for medium and 3 for low density. Any other densityDpi, such as
	 * extra-high, keeps the default 4.
	 */
	public static int getDensityLevel(Context context) {
		int lv = 4;
		switch (context.getApplicationContext().getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			lv = 5;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			lv = 4;
			break;
		case DisplayMetrics.DENSITY_LOW:
			lv = 3;
			break;
		}
		return lv;

	}

	/**
	 * Same mapping as getDensityLevel: a DENSITY_HIGH (240 dpi) screen gives 5, and an unlisted
	 * density gives 4.
	 */
	public static int getDensityTier(Context context) {
		int tier = 4;
		switch (context.getApplicationContext().getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			tier = 5;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			tier = 4;
			break;
		case DisplayMetrics.DENSITY_LOW:
			tier = 3;
			break;
		}
		return tier;
	}

	public void notifyDataChanged(DataChange change) {
		// Iterates the live list, so a listener must not add or remove listeners from inside
		// onDataChanged.
		for (DataChangeListener listener : (ArrayList<DataChangeListener>) this.listeners) {
			listener.onDataChanged(change);

		}
	}

	public void addListener(DataChangeListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(DataChangeListener listener) {
		// Removing a listener that was never added does nothing. When a listener was added twice,
		// only its first occurrence is removed.
		if (this.listeners.indexOf(listener) >= 0)
			this.listeners.remove(listener);
	}

}
