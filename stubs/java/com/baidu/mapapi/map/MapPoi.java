// Stand-in for com.baidu.mapapi.map.MapPoi (Baidu Map SDK): a labelled place on the map. The plain stand-in map
// shows no labelled places, so it never reports one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
	private final String name;
	private final LatLng position;

	public MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
