package com.mellerex.home.activity.worksite;

import android.content.Intent;
import android.view.View;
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

/**
 * 工地位置选择：和 SelectLocationActivity 相同的地图选点，返回 "name"、"lat"、"lng"，
 * 结果码为传入的 "type"（WorksiteCreateActivity 传 4）。
 */
public class WorksiteSelectLocationActivity extends BaseActivity {

    /**
     * 地图
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mStateBar;
    private LocationService locationService;
    private LatLng currentPt;
    private String touchName;
    private int type;
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_location);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "工地位置");

        type = getIntent().getIntExtra("type", 4);
        ViewUtil.setRightTextBtn(this, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        mStateBar = (TextView) findViewById(R.id.state);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    @Override
    protected void initListener() {
        //地图点击事件处理：点中地图上的地点时选中它
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                touchName = mapPoi.getName();
                currentPt = mapPoi.getPosition();
                mStateBar.setText(touchName);
                updateMapState();
                return false;
            }

            @Override
            public void onMapClick(LatLng point) {

            }
        });
    }

    protected void save() {
        ViewUtil.colseSoftInput(this);
        if (touchName == null || "".equals(touchName)) {
            AlertUtil.toast(this, "请选择位置信息");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("name", touchName);
        intent.putExtra("lat", currentPt.latitude);
        intent.putExtra("lng", currentPt.longitude);
        setResult(type, intent);
        finish();
    }

    @Override
    protected void initData() {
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
            // 页面已关闭或定位失败时不处理
            if (mMapView == null || null == bdLocation || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())//经纬度半径
                    .latitude(bdLocation.getLatitude())//纬度
                    .longitude(bdLocation.getLongitude())//经度
                    .build();
            mBaiduMap.setMyLocationData(locData);//更新地图上的当前位置

            //默认聚焦到自身的定位信息
            LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            //只取第一次定位结果
            locationService.stop();

            //默认选中附近第一个地点，位置取自身定位
            if (null != bdLocation.getPoiList() && !bdLocation.getPoiList().isEmpty()) {
                Poi poi = bdLocation.getPoiList().get(0);
                touchName = poi.getName();
                currentPt = ll;
                mStateBar.setText(touchName);
            }
        }
    };

    private void updateMapState() {
        if (currentPt != null) {
            MarkerOptions option = new MarkerOptions().position(currentPt).icon(bdA);
            mBaiduMap.clear();
            mBaiduMap.addOverlay(option);
        }
    }

    @Override
    protected void onDestroy() {
        locationService.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
