/*
 * Runs the second registration step. It takes the nickname, phone, coordinates, region and gender
 * passed by RegisterActivity, asks for the password twice, and posts everything to the register
 * endpoint. It shows the server's message either way and finishes only on success.
 */
package com.mellerex.home.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ValidateUtil;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class RegisterNextActivity extends BaseActivity {

    EditText et_pwd,et_repwd;
    TextView tv_register;

    /**
     * Filled from intent extras in initData.
     */
    String name,phone;
    double lat,lng;
    String region;
    int gender;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_next);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);
        tv_register = (TextView)findViewById(R.id.tv_register);
    }

    @Override
    protected void initListener() {
        tv_register.setOnClickListener(this);
        ViewUtil.colseSoftInput(this,R.id.activity_main);
    }

    @Override
    protected void initData() {
        name=getIntent().getStringExtra("name");
        phone=getIntent().getStringExtra("phone");
        // Missing coordinates default to 0, and a missing gender (neither radio button checked
        // earlier) defaults to 2.
        lat=getIntent().getDoubleExtra("lat",0);
        lng=getIntent().getDoubleExtra("lng",0);
        region=getIntent().getStringExtra("region");
        gender=getIntent().getIntExtra("gender",2);
    }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
        switch (v.getId()){
            case R.id.tv_register:
                register();
                break;
        }
    }

    private void register(){
        String pwd=et_pwd.getText().toString();
        String repwd=et_repwd.getText().toString();
        // Checks run in order: empty, length 6–16 through ValidateUtil, then equality with the
        // repeat. For example, a 5-char password stops at the length check.
        if("".equals(pwd)){
            AlertUtil.toast(ctx,"密码不能为空");
            return;
        }
        if(!ValidateUtil.checkLength(pwd,6,16) ){
            AlertUtil.toast(ctx,"密码位数在6-16位");
            return;
        }
        if(!repwd.equals(pwd)){
            AlertUtil.toast(ctx,"两次密码不一致");
            return;
        }
        // The map collects every field the register endpoint receives, including the plain
        // password.
        Map<String,Object> params=new HashMap<>();
        params.put("nickName",name);
        params.put("phone",phone);
        params.put("lat",lat);
        params.put("lng",lng);
        params.put("region",region);
        params.put("gender",gender);
        params.put("password",pwd);
        // If the application now has a location, its coordinates and province-city-district region
        // overwrite the passed values, because put replaces the entry under the same key.
        BDLocation location=MyApplication.getApplication().getLocation();
        if(location!=null){
            params.put("lat",location.getLatitude());
            params.put("lng",location.getLongitude());
            params.put("region",location.getProvince()+"-"+location.getCity()+"-"+location.getDistrict());
        }
        JSONObject jsonObject=CommonUtil.getJSONObject(params);
        mSVProgressHUD.showWithStatus("加载中...");
        PostRequest request= OkGo.post("http://api.app.example/front/member/register")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mSVProgressHUD.dismiss();
                BaseData data= JsonUtils.getData(s);
                // Both outcomes toast the server message. Only success closes the screen; a
                // refusal keeps the entered passwords so the user can retry.
                if(!data.isOk()){
                    AlertUtil.toast(ctx,data.getMsg());
                }else {
                    AlertUtil.toast(ctx,data.getMsg());
                    finish();
                }

            }

            // Network failures leave the screen open with the error message shown.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx,e.getMessage());
            }
        });
    }
}
