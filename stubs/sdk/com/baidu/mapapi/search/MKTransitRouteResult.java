// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKTransitRouteResult (a transit route result; only a parameter type of
// MKSearchListener, never produced by the stand-in MKSearch).
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
