// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.MKAddrInfo (a geocoding result; only a parameter type of
// MKSearchListener, never produced by the stand-in MKSearch).
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
