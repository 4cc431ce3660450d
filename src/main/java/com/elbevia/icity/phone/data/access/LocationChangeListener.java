/*
 * Forwards each location fix from the platform's LocationListener to the LocationHelper's
 * callback, which is read again on every fix; status and provider-change events are ignored.
 */
package com.elbevia.icity.phone.data.access;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes location fixes to the helper's callback, when one is set.
 */
class LocationChangeListener implements LocationListener {
  final LocationHelper helper;

  LocationChangeListener(LocationHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onLocationChanged(Location location) {
    // A fix that arrives while the callback is null is dropped, not held for later.
    if (helper.callback != null) {
      helper.callback.onLocation(location);
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }
}
