/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. A first fix from the
 * app-wide LocationService centers the map, draws the device position and preselects the first
 * nearby POI; tapping a map POI replaces the selection and drops a marker there. touchName,
 * currentPt and cityId are written by those two paths and read by save, which returns them with
 * result code 3.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.mellerex.home.R;
import com.mellerex.home.activity.map.service.LocationService;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;

public class SelectLocationActivity extends BaseActivity {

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
    private LocationService locationService;
    /**
     * Coordinates of the current selection; null until a fix with POIs arrives or a POI is tapped.
     */
    protected LatLng currentPt;
    /**
     * 地图
     */
    private BaiduMap mBaiduMap;
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    /**
     * Name of the current selection; save refuses to return while it is null or empty.
     */
    protected String touchName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_location);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "位置选择");

        getIntent().getIntExtra("type", 1);
        ViewUtil.setRightTextBtn(this, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        mStateBar = (TextView) findViewById(R.id.state);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The location layer is on so setMyLocationData in the listener draws the device position.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    @Override
    protected void initListener() {
        //地图点击事件处理
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                touchName = mapPoi.getName();
                currentPt = mapPoi.getPosition();
                mStateBar.setText(touchName);
                updateMapState();
                return false;
            }

            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {

            }

        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
            }
        });
    }

    protected void save() {
        ViewUtil.colseSoftInput(this);
        // Both selection paths set touchName and currentPt together, so currentPt is non-null once
        // this check passes.
        if(touchName == null || "".equals(touchName)){
            AlertUtil.toast(this, "请选择位置信息");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("addr", touchName);
        // cityId is null if the selection came only from a POI tap and no fix with POIs has
        // arrived.
        intent.putExtra("cityId", cityId);
        intent.putExtra("lat", currentPt.latitude);
        intent.putExtra("lng", currentPt.longitude);
        // Result code 3 identifies this picker to the caller; the pay picker uses 2.
        setResult(3, intent);
        finish();
    }

    @Override
    protected void initData() {
        // Uses the application-wide LocationService. It is stopped after the first fix and in
        // onDestroy, where the listener is unregistered.
        locationService = MyApplication.getApplication().locationService;
        //注册监听
        locationService.registerListener(mListener);
        //设置参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes of the server-error type are ignored and the service keeps running.
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())//经纬度半径
                        .latitude(bdLocation.getLatitude())//纬度
                        .longitude(bdLocation.getLongitude())//经度
                        .build();
                // Draws the device position with its accuracy radius.
                mBaiduMap.setMyLocationData(locData);//更新地图上的当前位置

                //获取自身的定位信息
                LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                //默认聚焦到自身的定位信息
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                // Stops after the first usable fix, so the map no longer follows the device.
                locationService.stop();

                // The first nearby POI is preselected, but with the device's coordinates rather
                // than the POI's own position, and no marker is added.
                if (null != bdLocation.getPoiList()
                        && !bdLocation.getPoiList().isEmpty()) {
                    Poi poi = bdLocation.getPoiList().get(0);
                    touchName = poi.getName();
                    cityId = bdLocation.getCityCode();
                    currentPt = ll;
                    mStateBar.setText(touchName);
                }
            }
        }
    };

    /**
     * Returns early if views are not bound yet; clearing first keeps a single selection marker on
     * the map.
     */
    private void updateMapState() {
        if (mStateBar == null) {
            return;
        }
        if (currentPt != null) {
            MarkerOptions option = new MarkerOptions().position(currentPt).icon(bdA);
            mBaiduMap.clear();
            mBaiduMap.addOverlay(option);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before stopping so the shared service no longer calls back into this
        // finished activity.
        locationService.unregisterListener(mListener);
        locationService.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
