// Stand-in for the Baidu Map SDK's com.baidu.mapapi.BMapManager: the map engine handle. There is
// no engine here; it only records whether it has been initialised.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private boolean initialised;

	public BMapManager(Context context) {
	}

	/** Starts the engine with the app key; always succeeds in the stand-in. */
	public boolean init(String key, MKGeneralListener listener) {
		initialised = true;
		return true;
	}

	public void destroy() {
		initialised = false;
	}
}
