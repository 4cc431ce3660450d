/*
 * Single-method callback that receives an Android Location.
 */
package com.elbevia.icity.phone.data.access;

import android.location.Location;

public interface LocationCallback {
  void onLocation(Location loc);
}
