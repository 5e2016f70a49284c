/*
 * Marks a destination on a Baidu map from the "name", "lat" and "lng" intent extras and then takes
 * one location fix of the device. When a usable fix arrives, the location client is stopped and a
 * header button is installed that opens Baidu Map app navigation from that fix to the destination.
 * getBaiduMapUri separately builds a driving-directions intent URI for the same app, which
 * openBaiduMap parses and starts.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.ViewUtil;

public class MapNavigationActivity extends BaseActivity {

    /**
     * Destination name from the intent, used as the navigation end name.
     */
    private String endTitle;
    /**
     * Destination position, set in initView and read when navigation is launched.
     */
    private LatLng endLatLng;

    View ll_xc;
    TextView tv_xc, tv_my, tv_info;
    EditText et_money;
    int select = 0;
    /**
     * 地图
     */
    private MapView mMapView;
    private TextView mStateBar;
    private String cityId;
    /**
     * 地图
     */
    private BaiduMap mBaiduMap;
    /**
     * Icon used for the destination marker.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private String touchName;

    //定位
    public LocationClient mLocationClient = null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_map_navigation);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "地图");

        endTitle = getIntent().getStringExtra("name");
        // Missing coordinates default to 0, which puts the marker at latitude 0, longitude 0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The device position is not drawn; it is only used as the navigation start point.
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

        endLatLng = new LatLng(lat,lng);
        MarkerOptions option = new MarkerOptions().position(endLatLng).icon(bdA);
        // Clearing first leaves the destination marker as the only overlay.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(option);

        MapStatus.Builder builder1 = new MapStatus.Builder();
        // Zoom level 18 centers the map closely on the destination.
        builder1.target(endLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder1.build()));
    }

    @Override
    protected void initListener() {
    }

    protected void save() {
    }

    @Override
    protected void initData() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        // Address lookup is requested so getAddrStr can supply the start name for navigation.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    //    定位成功回调方法
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Fixes of the server-error type are ignored and the client keeps running until a
            // usable one arrives.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                //获取自身的定位信息
                final LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

                // Stopping after the first usable fix freezes the start point at that position.
                mLocationClient.stop();
                ViewUtil.setRightTextBtn(MapNavigationActivity.this, "导航", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The start name comes from the fix's address and the end name from the
                        // intent.
                        NaviParaOption para = new NaviParaOption()
                                .startPoint(ll).endPoint(endLatLng)
                                .startName(location.getAddrStr()).endName(endTitle);

                        try {
                            BaiduMapNavigation.openBaiduMapNavi(para, MapNavigationActivity.this);
                        } catch (BaiduMapAppNotSupportNaviException e) {
                            e.printStackTrace();
                            Toast.makeText(MapNavigationActivity.this, "未安装百度地图或当前版本不支持导航", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Location updates stop before the map view is destroyed and its reference is cleared.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Coordinates become strings by concatenation and src is empty; parse or launch failures are
     * only printed.
     */
    private void openBaiduMap(double sLat, double sLng, String sName, double eLat, double eLng, String eName, String region) {
        try {
            Intent intent = Intent.parseUri(getBaiduMapUri(sLat + "", sLng + "", sName, eLat + "", eLng + "", eName, region, ""), 0);
            startActivity(intent); // 启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param sLat 起点纬度
     * @param sLng 起点经度
     * @param sName 起点名称
     * @param eLat 终点纬度
     * @param eLng 终点经度
     * @param eName 终点名称
     * @param region 所在城市名称或区域
     * @param src 调用来源，用于区分产品
     * @return 百度地图导航的intent uri
     */
    public String getBaiduMapUri(String sLat, String sLng, String sName, String eLat, String eLng, String eName, String region, String src) {
        StringBuilder sb = new StringBuilder();
        sb.append("intent://map/direction?origin=latlng:");// origin:起点
        sb.append(sLat);
        sb.append(",");
        sb.append(sLng);
        sb.append("|name:");
        sb.append(sName);
        sb.append("&destination=latlng:");// destination:终点
        sb.append(eLat);
        sb.append(",");
        sb.append(eLng);
        sb.append("|name:");
        sb.append(eName);
        sb.append("&mode=driving");// mode:交通方式
        sb.append("&region=");
        sb.append(region);
        sb.append("&src=");// src:调用来源
        sb.append(src);
        // This fragment makes Intent.parseUri build an intent with scheme bdapp aimed at the Baidu
        // Map package.
        sb.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        return sb.toString();
    }
}
