// Stand-in for the Baidu Map SDK's com.baidu.mapapi.MKGeneralListener (the engine's
// network/permission listener given to BMapManager.init; the app passes null).
package com.baidu.mapapi;

public interface MKGeneralListener {
}
