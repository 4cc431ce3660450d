/*
 * Receives location fixes from the Baidu location client that MapPage.startLocating registers. It
 * copies each fix into the page's shared LocationData and redraws the location overlay. When the
 * page's pendingCenter flag is set, the first fix also zooms and pans the map so that the current
 * position and the destination both fit on screen.
 */
package com.elbevia.icity.phone.detail;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class LocationUpdateListener implements BDLocationListener {

    final MapPage page;

    LocationUpdateListener(MapPage page) {
        this.page = page;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            page.activity.hideMessage();
            //Convert bdLocation to basic location data
            page.locationData.latitude = bdLocation.getLatitude();
            page.locationData.longitude = bdLocation.getLongitude();
            page.locationData.accuracy = bdLocation.getRadius();
            page.locationData.direction = bdLocation.getDerect();
            page.locationOverlay.setData(page.locationData);
            page.mapView.refresh();
            // pendingCenter is cleared here, so later periodic fixes only move the marker and
            // leave the camera alone.
            if (page.pendingCenter) {
                page.pendingCenter = false;
                // fit both the current position and the destination into view
                int sLat = (int) (Math.abs(page.locationData.latitude * 1e6 - page.destination.getLatitudeE6()) * 2);
                int sLng = (int) (Math.abs(page.locationData.longitude * 1e6 - page.destination.getLongitudeE6()) * 2);
                GeoPoint center = new GeoPoint(
                        (int) ((page.locationData.latitude * 1e6 + page.destination.getLatitudeE6()) / 2),
                        (int) (page.locationData.longitude * 1e6 + page.destination.getLongitudeE6()) / 2);
                page.mapView.getController().zoomToSpan(sLat, sLng);
                page.mapView.getController().animateTo(center, null);
            }
        }
    }

    @Override
    public void onReceivePoi(BDLocation bdLocation) {
    }
}
