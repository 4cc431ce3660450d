/*
 * Receives the results of the Baidu search that MapPage.searchRoute starts, and draws a found
 * driving route on the page's map. Every other result type reaches an empty method and is ignored.
 */
package com.elbevia.icity.phone.detail;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class RouteSearchListener implements MKSearchListener {

    final MapPage page;

    RouteSearchListener(MapPage page) {
        this.page = page;
    }

    @Override
    public void onGetPoiResult(MKPoiResult mkPoiResult, int i, int i2) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult mkTransitRouteResult, int i) {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        // Only the first route of the first plan is drawn. Failed, empty or null results are
        // skipped.
        if (error == 0 && result != null && result.getNumPlans() > 0
                && result.getPlan(0) != null && result.getPlan(0).getNumRoutes() > 0) {
            // The overlay is bound to the page's map view and given only the chosen route. When no
            // route qualifies, the overlays that searchRoute set up stay as they were.
            RouteOverlay overlay = new RouteOverlay(page.activity, page.mapView);
            overlay.setData(result.getPlan(0).getRoute(0));
            // It is added after the marker and location overlays that searchRoute restored, so the
            // route is the last overlay. refresh then redraws the map to show it.
            page.mapView.getOverlays().add(overlay);
            page.mapView.refresh();
        }
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult mkWalkingRouteResult, int i) {

    }

    @Override
    public void onGetAddrResult(MKAddrInfo mkAddrInfo, int i) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult mkBusLineResult, int i) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult mkSuggestionResult, int i) {

    }

    @Override
    public void onGetPoiDetailSearchResult(int i, int i2) {

    }
}
