/*
 * Runs the first registration step. The user enters a nickname and a mobile number and requests an
 * SMS code. If the application has no cached location, the user also picks a province, city and
 * area from three cascading lists shown in an overlay. The code button sends a GET for the phone
 * number, and on success a countdown starts whose ticks reach the handler, which relabels the
 * button. The next button validates the fields and posts the phone and code for server validation.
 * Only on success does it pass nickname, phone, coordinates, a dash-joined region and gender to
 * RegisterNextActivity, then finish. The isOpen flag mirrors whether the overlay is visible, so
 * the back key closes the overlay first.
 */
package com.mellerex.home.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mellerex.home.R;
import com.mellerex.home.adapter.SelectConditionListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.custom.CheckCodeThread;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ValidateUtil;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    EditText et_name,et_phone,et_code;
    TextView tv_code,tv_next,tv_city;
    View ll_city,ll_hide;

    boolean isGetCode=false;
    ListView hide_lv_province,hide_lv_city,hide_lv_area;
    SelectConditionListAdapter mAdapter1,mAdapter2,mAdapter3;

    /**
     * These are the backing lists of the three adapters: provinces, cities of the chosen province,
     * and areas of the chosen city. They are cleared and refilled in place rather than replaced,
     * so the adapters keep seeing the same list objects.
     */
    List<Citys> list1,list2,list3;

    /**
     * Snapshot taken once in initData. When it is null, the manual picker is the only source of
     * the region, and toNext requires a pick.
     */
    BDLocation location;

    /**
     * Filled by setCity from the current province and city selections plus the tapped item.
     */
    String provinceCode,cityCode,areaCode;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_next = (TextView)findViewById(R.id.tv_next);
        ll_city = findViewById(R.id.ll_city);
        ll_hide = findViewById(R.id.ll_hide);
        tv_city = (TextView)findViewById(R.id.tv_city);

        // Provinces are loaded once here. The city and area lists stay empty until a province or
        // city is tapped.
        list1 = new ArrayList<>();
        list1.addAll(CommonUtil.getCityProvince());
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();

        mAdapter1 = new SelectConditionListAdapter(this, list1, 0);
        mAdapter2 = new SelectConditionListAdapter(this, list2, 1);
        mAdapter3 = new SelectConditionListAdapter(this, list3, 2);

        hide_lv_province = (ListView)findViewById(R.id.hide_lv_province);
        hide_lv_city = (ListView)findViewById(R.id.hide_lv_city);
        hide_lv_area = (ListView)findViewById(R.id.hide_lv_area);

        hide_lv_province.setAdapter(mAdapter1);
        hide_lv_city.setAdapter(mAdapter2);
        hide_lv_area.setAdapter(mAdapter3);

        // Tapping a province marks it, reloads the city list for it, and hides the area list,
        // because any areas shown belong to the previously chosen province.
        hide_lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys city=list1.get(position);
                mAdapter1.setSelectIndex(position);
                mAdapter1.notifyDataSetChanged();

                list2.clear();
                list2.addAll(CommonUtil.getCity(city));
                // Scrolls back to the top so the refilled list is not shown at the previous list's
                // scroll offset.
                hide_lv_city.smoothScrollToPosition(0);
                mAdapter2.notifyDataSetChanged();
                hide_lv_city.setVisibility(View.VISIBLE);
                hide_lv_area.setVisibility(View.GONE);
            }
        });


        hide_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys city=list2.get(position);
                mAdapter2.setSelectIndex(position);
                mAdapter2.notifyDataSetChanged();

                // A city of type 3 ends the selection at two levels through setCity(0, ...). Any
                // other type loads its areas and reveals the third list.
                if(city.getType()==3){
                    setCity(0,city);
                }else {
                    list3.clear();
                    list3.addAll(CommonUtil.getCityArea(city));
                    hide_lv_area.smoothScrollToPosition(0);
                    mAdapter3.notifyDataSetChanged();
                    hide_lv_area.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping an area completes a three-level selection.
        hide_lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys city=list3.get(position);

                setCity(1,city);
            }
        });

    }

    @Override
    protected void initListener() {
        tv_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        ViewUtil.colseSoftInput(this,R.id.activity_main);

        // Opening the picker sets isOpen, so the back key closes the overlay instead of the
        // activity. The keyboard is hidden so it does not cover the lists.
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_hide.setVisibility(View.VISIBLE);
                isOpen = true;
                ViewUtil.colseSoftInput(RegisterActivity.this);
            }
        });

        // Tapping the overlay background and the cancel button both close the picker the same way.
        ll_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_hide.setVisibility(View.GONE);
                isOpen = false;
            }
        });

        findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_hide.setVisibility(View.GONE);
                isOpen = false;
            }
        });
    }

    @Override
    protected void initData() {
        location= MyApplication.getApplication().getLocation();

        // The manual city row is shown only when no location is available.
        if(location!=null){
            ll_city.setVisibility(View.GONE);
        }else {
            ll_city.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
       switch (v.getId()){
           case R.id.tv_code:
               getCode();
               break;

           case R.id.tv_next:
               toNext();
               break;
       }
    }

    private void getCode(){
        String phone=et_phone.getText().toString();
        // Empty and format checks run before the button is disabled, so invalid input leaves it
        // clickable.
        if("".equals(phone)){
            AlertUtil.toast(ctx,"手机号码不能为空");
            return;
        }
        if(!ValidateUtil.checkMobileNumber(phone)){
            AlertUtil.toast(ctx,"手机号码格式不正确");
            return;
        }

        // The button stays unclickable during the request. It is re-enabled on a server refusal or
        // a network error; otherwise it stays disabled until the countdown reaches 0.
        tv_code.setClickable(false);
        mSVProgressHUD.showWithStatus("获取中...");
        GetRequest request= OkGo.get("http://api.app.example/front/member/securitycode/"+phone).tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mSVProgressHUD.dismiss();
                BaseData data= JsonUtils.getData(s);
                // The server message is shown whether or not the request succeeded.
                AlertUtil.toast(ctx,data.getMsg());
                if(!data.isOk()){
                    tv_code.setClickable(true);
                    return;
                }
                // The countdown thread reports each tick to the handler below.
                new CheckCodeThread(handler).start();
                tv_code.setBackgroundResource(R.drawable.bg_reg_code_h);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx,e.getMessage());
                tv_code.setClickable(true);
            }
        });
    }

    // Countdown ticks from CheckCodeThread
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        // Only messages with what 1000 are handled. A missing "second" value reads as 0, which
        // restores the label, clickability and normal background; any other value is shown as the
        // remaining count.
        public void handleMessage(Message msg) {
            if(msg.what==1000){
                int secound=msg.getData().getInt("second",0);
                if(secound==0){
                    tv_code.setText("重新获取");
                    tv_code.setClickable(true);
                    tv_code.setBackgroundResource(R.drawable.bg_reg_code);
                }else {
                    tv_code.setText(""+secound);
                }

            }
        };
    };

    private void toNext(){
        final String name=et_name.getText().toString();
        if("".equals(name)){
            AlertUtil.toast(ctx,"昵称不能为空");
            return;
        }

        // Length is counted in chars: a 2-char name passes and a 7-char name is rejected.
        if(name.length()<2 || name.length()>6){
            AlertUtil.toast(ctx,"昵称2-6位中文字母数字");
            return;
        }

        final String phone=et_phone.getText().toString();
        if("".equals(phone)){
            AlertUtil.toast(ctx,"手机号码不能为空");
            return;
        }
        if(!ValidateUtil.checkMobileNumber(phone)){
            AlertUtil.toast(ctx,"手机号码格式不正确");
            return;
        }

        String code=et_code.getText().toString();
        if("".equals(code)){
            AlertUtil.toast(ctx,"验证码不能为空");
            return;
        }

        // Without a location, lat and lng stay 0 and the region comes from the picker label with
        // spaces turned into dashes, e.g. "P C A" becomes "P-C-A". An empty label means nothing
        // was picked.
        double lat=0,lng=0;
        String region="";
        if(location==null){
            region=tv_city.getText().toString().replace(" ","-");
            if("".equals(region)){
                AlertUtil.toast(ctx,"注册地不能为空");
                return;
            }
        }else {
            lat=location.getLatitude();
            lng=location.getLongitude();
            // With a location, the region uses the same dash format built from province, city and
            // district.
            region=location.getProvince()+"-"+location.getCity()+"-"+location.getDistrict();
        }

        // Final copies so the anonymous callback can capture them.
        final double lat_f=lat,lng_f=lng;
        final String region_f=region;

        RadioButton rb1 = (RadioButton) findViewById(R.id.box1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.box2);

        // Only phone and code are sent at this step; the other fields travel to the next screen
        // through the intent.
        Map<String,Object> params=new HashMap<>();
        params.put("code",code);
        params.put("phone",phone);
        JSONObject jsonObject=CommonUtil.getJSONObject(params);
        mSVProgressHUD.showWithStatus("加载中...");
        PostRequest request= OkGo.post("http://api.app.example/front/member/code/valid")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mSVProgressHUD.dismiss();
                BaseData data= JsonUtils.getData(s);
                if(!data.isOk()){
                    AlertUtil.toast(ctx,data.getMsg());
                }else {
                    Intent it=new Intent(ctx,RegisterNextActivity.class);
                    it.putExtra("name",name);
                    it.putExtra("phone",phone);
                    it.putExtra("lat",lat_f);
                    it.putExtra("lng",lng_f);
                    it.putExtra("region",region_f);
                    // box1 maps to gender 1 and box2 to 0. If neither is checked, no gender extra
                    // is added and RegisterNextActivity falls back to 2.
                    if(rb1.isChecked()){
                        it.putExtra("gender",1);
                    }
                    if(rb2.isChecked()){
                        it.putExtra("gender",0);
                    }
                    startActivity(it);
                    // Finishing means the back key on the next step does not return here.
                    finish();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx,e.getMessage());
            }
        });

    }

    /**
     * Type 0 means a two-level pick, where city comes from the city list; any other type means a
     * three-level pick. Province and city are read from the adapters' current selections, so both
     * lists must already have a selection. Both branches store the same three codes; only the
     * label differs: "Prov City" versus "Prov City Area".
     */
    public void setCity(int type,Citys city){
        Citys pcity=mAdapter1.getSelectCity();
        Citys ccity=mAdapter2.getSelectCity();
        if(type==0){
            provinceCode=pcity.getCode();
            cityCode=ccity.getCode();
            areaCode=city.getCode();

            tv_city.setText(pcity.getName()+" "+city.getName());
        }else {
            provinceCode=pcity.getCode();
            cityCode=ccity.getCode();
            areaCode=city.getCode();

            tv_city.setText(pcity.getName()+" "+ccity.getName()+" "+city.getName());
        }
        ll_hide.setVisibility(View.GONE);
        isOpen = false;
    }


    /**
     * True while the picker overlay is visible. The tv_city click sets it, and every path that
     * hides the overlay clears it.
     */
    boolean isOpen=false;
    @Override
    public void onBackPressed() {
        if(isOpen){
            ll_hide.setVisibility(View.GONE);
            isOpen = false;
        }else {
            finish();
        }

    }
}
