/*
 * Builds a map screen below a top bar with a locate button and a route button, shows a pin at a
 * destination, tracks the device position and asks for a driving route between the two. The
 * listener classes read and write MapPage's package-private fields: LocationUpdateListener fills
 * locationData and clears pendingCenter, and RouteSearchListener adds the route overlay.
 * searchRoute returns early until both startLocating and setDestination have run.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.lovenc.phone.R;

public class MapPage extends BaseContentView implements LoadCallback {

    MapView mapView;
    MyLocationOverlay locationOverlay;
    LocationData locationData;
    private LocationClient locationClient;
    private MKSearch routeSearch;
    GeoPoint destination;
    private ItemizedOverlay markerOverlay;
    /**
     * Set by startLocating and cleared by the next location fix, which then frames both points.
     */
    boolean pendingCenter = false;

    public MapPage(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_WHITE_RIGHT_BACK);
        // width and height are set before onReady because onReady uses them to size the map
        // container.
        this.width = width;
        this.height = height;
        this.onReady();
        // onReady adds the map container after the bar, so the bar is brought forward to stay
        // drawn on top.
        this.bringChildToFront(topBar);
    }

    final void startLocating() {
        pendingCenter = true;
        // The overlay and the client are each created once, and repeat calls reuse them; a client
        // that is already running is only asked for a fresh fix.
        if (locationOverlay == null) {
            locationOverlay = new MyLocationOverlay(mapView);
            locationData = new LocationData();
            locationOverlay.setData(locationData);
            mapView.getOverlays().add(locationOverlay);
            locationOverlay.enableCompass();
            mapView.refresh();
        }
        if (locationClient == null) {
            locationClient = new LocationClient(getContext());
            locationClient.registerLocationListener(new LocationUpdateListener(this));
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); //是否打开gps进行定位
            option.setCoorType("bd09ll"); //设置返回结果类型
            // Asks for a fix every 5000 ms, so LocationUpdateListener keeps getting updates until
            // onStart stops the client.
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
            locationClient.start(); // 开始定位
        } else {
            locationClient.requestLocation();
        }
    }

    final void searchRoute() {
        if (locationData == null || destination == null) {
            return;
        }
        // Clearing drops any earlier route overlay. The marker and location overlays are then put
        // back, so a new route is drawn above them.
        mapView.getOverlays().clear();
        mapView.getOverlays().add(markerOverlay);
        mapView.getOverlays().add(locationOverlay);
        MKPlanNode startPoint = new MKPlanNode();
        // Degrees become integer micro-degrees, e.g. 31.2304 becomes 31230400.
        startPoint.pt = new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6));
        MKPlanNode endPoint = new MKPlanNode();
        endPoint.pt = new GeoPoint(destination.getLatitudeE6(), destination.getLongitudeE6());
        // The search is created on first use, and its result arrives in
        // RouteSearchListener.onGetDrivingRouteResult.
        if (routeSearch == null) {
            routeSearch = new MKSearch();
            routeSearch.init(activity.getMapManager(), new RouteSearchListener(this));
        }
        routeSearch.setDrivingPolicy(0);
        routeSearch.drivingSearch(null, startPoint, null, endPoint);
    }

    @Override
    protected void onReady() {
        super.onReady();

        int buttonWidth = (int) (40.0 * activity.getDensity());
        ImageView myLocationBtn = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
        params.gravity = Gravity.RIGHT;
        // Centers the button vertically in the 44 dp bar; e.g. with a density of 2 the button is
        // 80 px, and if the bar is 88 px the margin is 4 px.
        params.topMargin = (activity.dpToHeightPx(44) - buttonWidth)/2;
        params.rightMargin = activity.dpToWidthPx(5);
        myLocationBtn.setLayoutParams(params);
        myLocationBtn.setBackgroundResource(R.drawable.button_mylocation_black);
        topBar.addView(myLocationBtn);
        myLocationBtn.setOnTouchListener(new MyLocationTouchListener(this, myLocationBtn));

        ImageView calculateBtn = new ImageView(getContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
        params1.gravity = Gravity.RIGHT;
        params1.topMargin = (activity.dpToHeightPx(44) - buttonWidth)/2;
        // Places this button to the left of the locate button: its right margin is the locate
        // button's margin plus that button's width plus a 30 dp gap.
        params1.rightMargin = activity.dpToWidthPx(5) + params.width + activity.dpToWidthPx(30);
        calculateBtn.setLayoutParams(params1);
        calculateBtn.setBackgroundResource(R.drawable.button_route_black);
        topBar.addView(calculateBtn);
        calculateBtn.setOnTouchListener(new RouteTouchListener(this, calculateBtn));

        FrameLayout mapContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(width, height - getBarHeight());
        params3.gravity = Gravity.TOP;
        params3.topMargin = getBarHeight();
        mapContainer.setLayoutParams(params3);
        addView(mapContainer);
        mapContainer.setBackgroundColor(Color.WHITE);
        BMapManager mapManager = activity.getMapManager();
        mapView = new MapView(getContext());
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height-getBarHeight());
        params2.gravity = Gravity.TOP;
        mapView.setLayoutParams(params2);
        mapContainer.addView(mapView);
        mapView.setBackgroundColor(Color.WHITE);
        mapView.setBuiltInZoomControls(true);
        mapView.setDoubleClickZooming(true);
        mapView.getController().enableClick(true);
        mapView.regMapViewListener(mapManager, new MapViewListener(this));
    }

    @Override
    public void onSuccess() {}

    @Override
    public void onFailure() {}

    public void setDestination(GeoPoint point) {
        // The given point is converted from GCJ-02 to Baidu coordinates first, so destination is
        // only ever stored in the map's coordinate system.
        destination = CoordinateConvert.fromGcjToBaidu(point);
        MapController mapController = mapView.getController();
        mapController.setCenter(destination);
        mapController.setZoom(16);
        Drawable itemDrawable = getResources().getDrawable(R.drawable.location_pin_marker);
        OverlayItem item = new OverlayItem(destination, "", "");
        markerOverlay = new ItemizedOverlay(itemDrawable, mapView);
        markerOverlay.addItem(item);
        // Replacing all overlays removes any route and the location overlay from the map; the
        // locationOverlay field itself is kept.
        mapView.getOverlays().clear();
        mapView.getOverlays().add(markerOverlay);
        mapView.refresh();
    }

    @Override
    public void onStart() {
        if (locationClient != null) {
            // Stops location updates, then destroys the map view 200 ms later through
            // DestroyMapTask on this view's message queue.
            locationClient.stop();
        }
        postDelayed(new DestroyMapTask(this), 200);
    }

}
