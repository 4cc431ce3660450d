// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKRoutePlan: one plan of a driving
// route result, holding its routes.
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes;

	MKRoutePlan(List<MKRoute> routes) {
		this.routes = routes;
	}

	public int getNumRoutes() {
		return routes.size();
	}

	/** The route at the index, or null past the end (as the SDK does). */
	public MKRoute getRoute(int index) {
		return index >= 0 && index < routes.size() ? routes.get(index) : null;
	}
}
