// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapController: moves and zooms a MapView
// (centre and zoom level are kept; nothing is rendered).
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enabled) {
		mapView.clickEnabled = enabled;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
	}

	public void setZoom(float level) {
		mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, level));
		mapView.refresh();
	}

	/**
	 * Picks the largest zoom level at which the span fits: each level halves the span shown, level
	 * 3 showing about the whole country (64 degrees).
	 */
	public void zoomToSpan(int latSpanE6, int lngSpanE6) {
		double span = Math.max(Math.abs(latSpanE6), Math.abs(lngSpanE6)) / 1e6;
		float level = MapView.MAX_ZOOM;
		if (span > 0) {
			level = (float) Math.floor(3 + Math.log(64.0 / span) / Math.log(2));
		}
		setZoom(level);
	}

	/** Moves the centre to the point; the message, if any, is sent once the move is done. */
	public void animateTo(GeoPoint point, Message message) {
		// The centre jumps at once here; the SDK animates the map to the point.
		setCenter(point);
		if (message != null) {
			message.sendToTarget();
		}
	}
}
