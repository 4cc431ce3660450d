// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MKMapViewListener: map view events. The
// stand-in map has no gestures, animation or screenshots, so it never calls these.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();
}
