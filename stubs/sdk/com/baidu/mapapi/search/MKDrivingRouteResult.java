// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKDrivingRouteResult: the plans found
// by MKSearch.drivingSearch.
package com.baidu.mapapi.search;

import java.util.List;

public class MKDrivingRouteResult {
	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public int getNumPlans() {
		return plans.size();
	}

	/** The plan at the index, or null past the end (as the SDK does). */
	public MKRoutePlan getPlan(int index) {
		return index >= 0 && index < plans.size() ? plans.get(index) : null;
	}
}
