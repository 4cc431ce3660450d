// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: a plain View (no map tiles are
// drawn) that keeps the map state the app sets: centre, zoom level and the live overlay list.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 19;

	GeoPoint center;
	float zoom = 12;
	boolean clickEnabled;
	private boolean destroyed;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	public MapView(Context context) {
		super(context);
	}

	/**
	 * Zoom buttons are never shown by this stub, whatever the argument, while the SDK's MapView
	 * adds its built-in zoom controls when this is true.
	 */
	public void setBuiltInZoomControls(boolean enabled) {
	}

	public void setDoubleClickZooming(boolean enabled) {
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The listener is dropped, so no map event ever reaches an MKMapViewListener in this stub,
	 * while the SDK calls it back on map events such as a tapped POI.
	 */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	/** The overlays shown on the map; the same live list on every call. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Redraws the map after overlay or position changes; nothing happens once destroyed. */
	public void refresh() {
		if (!destroyed) {
			invalidate();
		}
	}

	public void destroy() {
		destroyed = true;
	}
}
