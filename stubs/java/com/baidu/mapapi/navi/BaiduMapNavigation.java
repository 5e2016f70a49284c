// Stand-in for com.baidu.mapapi.navi.BaiduMapNavigation (Baidu Map SDK): hands the trip to whatever map app
// handles a geo: URI (ACTION_VIEW on "geo:<end lat>,<end lng>?q=<end lat>,<end lng>(<end name>)"), or throws
// BaiduMapAppNotSupportNaviException when none is installed.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption para, Context context) {
		if (para == null || para.endPoint == null) {
			throw new IllegalArgumentException("end point is required");
		}
		String end = para.endPoint.latitude + "," + para.endPoint.longitude;
		String label = para.endName == null ? "" : "(" + Uri.encode(para.endName) + ")";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + end + "?q=" + end + label));
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			throw new BaiduMapAppNotSupportNaviException("no map app handles " + intent.getData());
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
