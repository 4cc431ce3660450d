/*
 * Holds a context, the system LocationManager looked up from it, a LocationChangeListener built
 * around this helper, and a LocationCallback field. The constructor only looks up the manager.
 */
package com.elbevia.icity.phone.data.access;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationHelper {
  Context context;
  LocationListener locationListener = new LocationChangeListener(this);
  LocationManager locationManager;
  LocationCallback callback;

  public LocationHelper(Context context) {
    this.context = context;
    this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }
}
