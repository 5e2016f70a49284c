/*
 * Collects a team-creation form (name, salary, trade category, welfare tags, member count, city
 * and intro), checks each field, and posts it as JSON to the job-group save endpoint. Category and
 * welfare values come back from child activities through onActivityResult. The city comes from a
 * CityPicker dialog, and the chosen Citys is kept as the tag of tv_addr. A Baidu location listener
 * registered in initLocation fills mLocation, which startLocation polls from a background thread
 * to answer the picker's locate request. A successful save returns result code 1 and finishes.
 */
package com.mellerex.home.activity.job;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.mellerex.home.R;
import com.mellerex.home.activity.demand.SelectTypesListActivity;
import com.mellerex.home.activity.map.service.LocationService;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.next.tagview.TagCloudView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 创建组团
 */
public class CollageCreateActivity extends BaseActivity {

    EditText et_name, et_money, et_number, et_info;

    TextView tv_type, tv_addr, tv_save;
    TagCloudView tag_cloud_view;
    ImageView iv_add;


    /**
     * Welfare names returned by CollageCreateFLActivity, kept in the order they were added.
     * Duplicates are kept, and nothing here removes an entry. The list is shown in the tag cloud
     * and sent as "welfare".
     */
    List<String> tags = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collage_create);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "创建团队");
        et_name = (EditText) findViewById(R.id.et_name);
        et_money = (EditText) findViewById(R.id.et_money);
        et_number = (EditText) findViewById(R.id.et_number);
        et_info = (EditText) findViewById(R.id.et_info);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_save = (TextView) findViewById(R.id.tv_save);

        tag_cloud_view = (TagCloudView) findViewById(R.id.tag_cloud_view);
        iv_add = (ImageView) findViewById(R.id.iv_add);
    }

    @Override
    protected void initListener() {
        tv_type.setOnClickListener(this);
        tv_addr.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // 禁止以0开头
        et_money.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text starts with "0", that leading "0" is removed, also when the cursor
                // stands before it (deleting the "1" of "10"). Typing "0" into an empty field
                // gives "0", so delete(0, 1) leaves "". setText runs this watcher again, until the
                // text no longer starts with "0".
                selectionStart = et_money.getSelectionStart();
                selectionEnd = et_money.getSelectionEnd();
                if (test(et_money.getText().toString())) {
                    s.delete(0, 1);
                    et_money.setText(s);
                }
            }

            public boolean test(String s) {
                return s.length() > 0 && s.indexOf("0") == 0;
            }


        });
        // Same leading-zero stripping as the salary field, so the member count cannot begin with
        // 0.
        et_number.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = et_number.getSelectionStart();
                selectionEnd = et_number.getSelectionEnd();
                if (test(et_number.getText().toString())) {
                    s.delete(0, 1);
                    et_number.setText(s);
                }
            }

            public boolean test(String s) {
                return s.length() > 0 && s.indexOf("0") == 0;
            }

        });
    }

    @Override
    protected void initData() {
        initLocation();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action. Request codes 99 and 100 are the ones
        // onActivityResult tells apart. tv_addr has no case here because initLocation attaches its
        // own click listener to it.
        ViewUtil.colseSoftInput(this);
        switch (v.getId()) {
            case R.id.tv_type:
                startActivityForResult(new Intent(this, SelectTypesListActivity.class), 99);
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(this, CollageCreateFLActivity.class), 100);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * Fields are checked in a fixed order, and the first empty one stops the save with a toast, so
     * nothing is sent until all of them pass. tv_type and tv_addr count as chosen only through
     * their tags, which onActivityResult and the city picker set.
     */
    protected void save(){
        ViewUtil.colseSoftInput(this);
        // first 团队名称
        String first =  et_name.getText().toString();
        if ("".equals(first)) {
            AlertUtil.toast(this, "请输入组团名称");
            return;
        }
        String modeValue = et_money.getText().toString();// --薪资
        if ("".equals(modeValue)) {
            AlertUtil.toast(this, "请输入薪酬");
            return;
        }
        // --工种类型
        if (tv_type.getTag() == null) {
            AlertUtil.toast(this, "请选择工种类型");
            return;
        }
        //--- 福利


        if (tags.size() == 0) {
            AlertUtil.toast(this, "请编辑福利信息");
            return;
        }


        String num =  et_number.getText().toString();
        if ("".equals(num)) {
            AlertUtil.toast(this, "请输入组团人数");
            return;
        }
        if (tv_addr.getTag() == null) { // 城市
            AlertUtil.toast(this, "请选择工作地点");
            return;
        }
        Citys citys = (Citys) tv_addr.getTag();
        String info =  et_info.getText().toString();
        if ("".equals(info)) {
            AlertUtil.toast(this, "请输入简介信息");
            return;
        }
        Map<String,Object> map= new HashMap<>();

        // Type 3 marks a district. area gets its name, the parent city found by its code fills
        // city, and region joins both, e.g. city "A" and district "B" give region "A-B". If no
        // parent is found, city is empty and region is left out. Any other type puts the name in
        // both city and region and leaves area empty.
        if (citys.getType() == 3) { // 城市-区域
            map.put("area", citys.getName());
            Citys jobCitys = CommonUtil.getCityByArea(citys.getCode());
            if (jobCitys != null) {
                map.put("city", jobCitys.getName());
                map.put("region", jobCitys.getName() + "-" + citys.getName());
            } else {
                map.put("city", "");
            }
        } else {
            map.put("area", "");
            map.put("city", citys.getName());
            map.put("region", citys.getName());
        }
        BDLocation location = MyApplication.getApplication().getLocation();
        // Without a cached fix in MyApplication, the fixed coordinates 30 and 104 are sent
        // instead.
        if (location == null) {
            map.put("lat", 30);
            map.put("lng", 104);
        } else {
            map.put("lat", location.getLatitude());
            map.put("lng", location.getLongitude());
        }
        map.put("address", "");
        map.put("age", 0);
        // These category values stay 0 until a selection returns, and become -1 if the returned
        // intent lacks the extra.
        map.put("categoryId", categoryId);
        map.put("categoryItemId", categoryItemId);
        map.put("categoryItemName", categoryItemName);
        map.put("categoryName", categoryName);
        map.put("contact","");

        map.put("info", first);
        map.put("education","");
        map.put("images","");
        map.put("content", info);
        map.put("length",0);
        map.put("memberId", CommonUtil.getUserInfo().getId());
        map.put("modeId", 2);
        map.put("modeValue", modeValue);
        map.put("num",num);
        map.put("type", 0);

        // 福利
        map.put("welfare", tags);
        map.put("worksiteId", "1");
        map.put("worksiteName", "");

        JSONObject params = CommonUtil.getJSONObject(map);
        PostRequest request = OkHttpUtil.post("https://api.jobapp.example/front/jobgroup/saveorup")
                .tag(this).cacheMode(CacheMode.DEFAULT).upJson(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // A reply that fails the isOk check shows the server message and keeps the form
                // open for another try. A reply that passes shows the message too, returns result
                // code 1 and closes the activity.
                final BaseData data = JsonUtils.getData(result);
                closeProgressDialog();
                if (!data.isOk(ctx)) {
                    AlertUtil.toast(ctx, data.getMsg());
                    return;
                }
                AlertUtil.toast(ctx, data.getMsg());
                setResult(1, new Intent());
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport errors show the exception message and leave the form unchanged, so the
                // user can press save again.
                super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage());
                closeProgressDialog();
            }

        });
    }

    /**
     * 编辑的工种id
     */
    long categoryId, categoryItemId;
    /**
     * 编辑后的工种名称
     */
    String categoryItemName, categoryName;


    /**
     * resultCode is not checked; only a returned intent counts, so a back press, which normally
     * returns no data, changes nothing. For 99 the tag is set to the category name, which is what
     * save tests, so a missing name leaves the tag null and save asks again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {

            if (data != null) {
                // 工种编辑完后
                categoryId = data.getLongExtra("categoryId", -1);
                categoryItemId = data.getLongExtra("categoryItemId", -1);
                categoryName = data.getStringExtra("categoryName");
                categoryItemName = data.getStringExtra("categoryItemName");
                tv_type.setText(categoryName + " " + categoryItemName);
                tv_type.setTag(categoryName);
            }
        } else if (requestCode == 100) {// 福利
            if (data != null) {
                String name = data.getStringExtra("name");
                // Each returned name is appended, and the whole list is handed to the tag cloud
                // again.
                tags.add(name);
                tag_cloud_view.setTags(tags);
            }
        }
    }


    BDLocation mLocation;
    private LocationService locationService;

    /**
     * The located-city entry is built once here from the application's cached location. With no
     * cached fix the picker opens without one and relies on onLocate.
     */
    public void initLocation() {
        // 当前位置，表示“定位到我”的点。
        BDLocation location = MyApplication.getApplication().getLocation();
        LocatedCity ct = null;
        if (location != null) {
            ct = new LocatedCity(location.getDistrict(), location.getProvince(), location.getCityCode());
        }
        // 热门城市
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("成都", "四川", "101280601"));
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280101"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));

        final LocatedCity finalCt = ct;
        tv_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = tv_addr.getText().toString();
                CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())  // 必填
                        .enableAnimation(true)    //启用动画效果
                        .setAnimationStyle(R.style.CustomAnim)    //自定义动画
                        .setLocatedCity(finalCt) // ---定位的城市
                        .setHotCities(hotCities)  //--- 热门城市
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {

                                if (data != null) {
                                    // The picked name is looked up in the app's city data. Only a
                                    // match is stored as the tag that save reads. Otherwise the
                                    // previous choice stays and a toast reports the failure.
                                    Citys citys = CommonUtil.getCityData(data.getName());
                                    if (citys != null) {
                                        tv_addr.setTag(citys);
                                        tv_addr.setText(data == null ? "成都" : data.getName());
                                    } else {
                                        AlertUtil.toast(CollageCreateActivity.this, "城市信息匹配失败");
                                    }
                                }

                            }

                            //定位
                            @Override
                            public void onLocate() {
                                startLocation();
                            }

                        })
                        .show();
            }
        });


        // --初始化定位
        locationService = MyApplication.getApplication().locationService;
        // The location service is the shared instance held by MyApplication, and this listener
        // feeds mLocation for startLocation until onDestroy unregisters it.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {


        /**
         * 定位请求回调接口
         *
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server-error fixes are ignored, so the service keeps running until
            // a usable fix arrives. The first usable fix is stored in mLocation and stops the
            // service, which makes each startLocation a one-shot request.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                mLocation = location;
                locationService.stop(); // 定位SDK
            }
        }

    };

    public void startLocation() {
        // Clearing mLocation first means a fix left from an earlier request is not reported. The
        // thread checks about every 500 ms for roughly 5 s. If a fix shows up, it reports SUCCESS
        // to the picker on the UI thread; otherwise it reports FAILURE with a "定位失败" entry.
        mLocation = null;
        locationService.start();// 定位SDK


        // 最多等待5秒定位结果
        new Thread() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                boolean looping = true;
                while (looping && System.currentTimeMillis() - time < 5000) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    if (mLocation != null) {
                        looping = false;
                    }
                }
                if (looping == false) {
                    // Copied to a final local so the UI runnable uses the same fix the loop saw.
                    final BDLocation location = mLocation;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LocatedCity ct = new LocatedCity(location.getDistrict(), location.getProvince(), location.getCityCode());
                            CityPicker.getInstance().locateComplete(ct, LocateState.SUCCESS);
                        }
                    });
                } else {
                    final LocatedCity fail = new LocatedCity("定位失败", "", "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CityPicker.getInstance().locateComplete(fail, LocateState.FAILURE);
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the application-held service from calling back into
        // this finished activity.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
        }
        super.onDestroy();
    }

    String cityName;
}
