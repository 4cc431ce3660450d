// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKPoiResult (a POI search result; only a parameter type of
// MKSearchListener, never produced by the stand-in MKSearch).
package com.baidu.mapapi.search;

public class MKPoiResult {
}
