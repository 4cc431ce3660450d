// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay: the base of everything kept in
// MapView.getOverlays().
package com.baidu.mapapi.map;

public abstract class Overlay {
}
