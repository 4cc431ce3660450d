// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.ItemizedOverlay: an overlay of markers
// drawn with one drawable.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	private final Drawable marker;
	private final MapView mapView;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		// Items are only stored here; the SDK draws them.
		items.add(item);
	}
}
