// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu Map SDK): a change of the map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
