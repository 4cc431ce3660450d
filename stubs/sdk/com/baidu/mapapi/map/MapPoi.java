// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi (a tapped map POI; only a
// parameter type of MKMapViewListener).
package com.baidu.mapapi.map;

public class MapPoi {
}
