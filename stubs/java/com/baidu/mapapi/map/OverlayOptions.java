// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu Map SDK): what BaiduMap.addOverlay accepts.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
