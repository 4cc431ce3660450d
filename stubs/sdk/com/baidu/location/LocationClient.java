// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient: the device's location
// service. The position it reports is a setting, read at every fix from the Java system
// properties stub.location.latitude and stub.location.longitude (degrees; default: the centre
// of Nanchong, Sichuan). Fixes go to the registered listeners on the main thread, at once on
// start() and then every scan span until stop(); requestLocation() adds one more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	static final String LATITUDE_PROPERTY = "stub.location.latitude";
	static final String LONGITUDE_PROPERTY = "stub.location.longitude";
	static final double DEFAULT_LATITUDE = 30.837793;
	static final double DEFAULT_LONGITUDE = 106.110698;
	/** Accuracy radius reported with every fix, in metres. */
	private static final float RADIUS = 30f;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (option.scanSpan >= 1000) {
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private final Runnable single = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	/**
	 * The context is ignored here; the SDK's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		mainHandler.post(scan);
	}

	/** Asks for one more fix; returns 0 when accepted, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		mainHandler.post(single);
		return 0;
	}

	/** Stops all fixes, including any already queued. */
	public void stop() {
		started = false;
		mainHandler.removeCallbacks(scan);
		mainHandler.removeCallbacks(single);
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation location = new BDLocation(readDegrees(LATITUDE_PROPERTY, DEFAULT_LATITUDE),
				readDegrees(LONGITUDE_PROPERTY, DEFAULT_LONGITUDE), RADIUS, 0f);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private static double readDegrees(String property, double defaultValue) {
		String value = System.getProperty(property);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
