// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.LocationData: the position shown by
// MyLocationOverlay (degrees, accuracy radius in metres, direction in degrees).
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
