package com.elbevia.icity.phone.detail;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * Map view callbacks required by the SDK registration; none of them acts on the page.
 */
class MapViewListener implements MKMapViewListener {

    final MapPage page;

    MapViewListener(MapPage page) {
        this.page = page;
    }

    @Override
    public void onMapMoveFinish() {
        //On map move finished
    }

    @Override
    public void onClickMapPoi(MapPoi mapPoi) {
        //On map poi clicked
    }

    @Override
    public void onGetCurrentMap(Bitmap b) {
        //On map screenshot taken
    }

    @Override
    public void onMapAnimationFinish() {
        //On map animation finished
    }
}
