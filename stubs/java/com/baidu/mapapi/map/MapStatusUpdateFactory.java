// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu Map SDK).
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
