// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation: one position fix
// (degrees in the requested coordinate type, accuracy radius in metres, direction in degrees).
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;

	BDLocation(double latitude, double longitude, float radius, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** The direction of travel (the SDK spells it this way). */
	public float getDerect() {
		return direction;
	}
}
