// Stand-in for the Baidu Map SDK's com.baidu.mapapi.BMapManager: the map engine handle. There is
// no engine here.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/** Starts the engine with the app key; always succeeds in the stand-in. */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	/**
	 * Empty here; the SDK shuts down its map engine.
	 */
	public void destroy() {
	}
}
