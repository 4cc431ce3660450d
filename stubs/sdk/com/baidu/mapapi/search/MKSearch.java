// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKSearch: route search. There is no
// routing service here: a driving search answers with one plan holding one direct route from
// the start point to the end point.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Collections;

public class MKSearch {
	/** Error code sent with a null result when a start or end point is missing. */
	private static final int ERROR_ROUTE_ADDR = 4;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * The policy is ignored here, so every driving search gives the same single straight route,
	 * while the SDK uses the policy to choose between routes, such as the fastest or the shortest.
	 */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/**
	 * Answers the listener on the main thread. The cities are not needed, because both nodes
	 * carry points. Returns 0 (request accepted), or -1 when init was not called.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener target = listener;
		if (target == null) {
			return -1;
		}
		final MKDrivingRouteResult result;
		final int error;
		if (start == null || end == null || start.pt == null || end.pt == null) {
			result = null;
			error = ERROR_ROUTE_ADDR;
		} else {
			MKRoute route = new MKRoute(start.pt, end.pt, distanceMetres(start.pt, end.pt));
			result = new MKDrivingRouteResult(Collections.singletonList(
					new MKRoutePlan(Collections.singletonList(route))));
			error = 0;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetDrivingRouteResult(result, error);
			}
		});
		return 0;
	}

	// Great-circle distance between the two points.
	private static int distanceMetres(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
