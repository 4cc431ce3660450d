// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKWalkingRouteResult (a walking route result; only a parameter type of
// MKSearchListener, never produced by the stand-in MKSearch).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
