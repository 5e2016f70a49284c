/*
 * Login screen that checks a phone number and password with the server and then signs the user in
 * to the IM SDK before login counts as complete. login validates input locally, adds the current
 * location when one is known, and posts JSON. On a success response the body is parsed again as
 * ILoginData and passed to lg. lg stores the user info, writes it to file and broadcasts a home
 * refresh only after the IM login succeeds, so an IM failure leaves nothing stored. The register
 * and forgot-password links just open their screens.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mellerex.home.R;
import com.mellerex.home.base.API;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.ILoginData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ValidateUtil;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    EditText et_phone;
    EditText et_pwd;
    TextView tv_login;
    TextView tv_reg;
    TextView tv_forget;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
    }

    @Override
    protected void initListener() {
        tv_login.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        tv_forget.setOnClickListener(this);

        ViewUtil.colseSoftInput(this, R.id.activity_main);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before every action, including the two navigation links.
        ViewUtil.colseSoftInput(this);
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_reg: // 注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget: // 忘记密码
                startActivity(new Intent(this, ForgetActivity.class));
                break;
        }
    }

    private void login() {
        // 验证输入信息
        String phone = et_phone.getText().toString();
        if ("".equals(phone)) {
            AlertUtil.toast(this.ctx, "手机号码不能为空");
            return;
        } else if (!ValidateUtil.checkMobileNumber(phone)) {
            AlertUtil.toast(this.ctx, "手机号码格式不正确");
            return;
        }
        String password = et_pwd.getText().toString();
        // Unlike ForgetActivity, there is no length rule here; any non-empty password is sent.
        if ("".equals(password)) {
            AlertUtil.toast(this.ctx, "密码不能为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", password);

        // Location is optional: with no fix yet, lat and lng are left out of the body and the
        // login still goes ahead.
        BDLocation loc = MyApplication.getApplication().getLocation();
        if (loc != null) {
            params.put("lat", loc.getLatitude()); // 当前纬度
            params.put("lng", loc.getLongitude()); // 当前经度
        }

        JSONObject obj = CommonUtil.getJSONObject(params);
        mSVProgressHUD.showWithStatus("加载中...");

        PostRequest request = OkGo.<String>post("https://api.member-service.example/front/member/login").tag(this)
                .cacheMode(CacheMode.DEFAULT);
        request.upJson(obj).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // On success the HUD stays visible because lg dismisses it once the IM login
                // finishes; only the failure branches here dismiss it.
                BaseData data = JsonUtils.getData(body);
                if (!data.isOk()) {
                    mSVProgressHUD.dismiss();
                    AlertUtil.toast(ctx, data.getMsg());
                    return;
                }
                // The body is parsed twice: first as BaseData for the status check, then as
                // ILoginData for the user payload.
                ILoginData data1 = JsonUtils.fromJson(body, ILoginData.class);
                lg(data1.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }

    public void lg(final UserInfo userInfo) {
        // The user's code serves as the IM account id and UserSig as its signature, and both come
        // from the login response.
        String userId = userInfo.getCode(); // 用户id
        String userSign = userInfo.getUserSig(); // 用户签名
        TIMManager.getInstance().login(
                userId, //用户帐号
                userSign, //用户Sig
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String errMsg) {
                        //错误码code和错误描述errMsg，可用于定位请求失败原因
                        Log.d("login", "login failed. code: " + code + " errmsg: " + errMsg);
                        // On IM failure the HTTP login result is dropped: the user info is neither
                        // kept in memory nor saved, and the screen stays open so the user can try
                        // again.
                        AlertUtil.toast(ctx, "聊天服务器登录异常！");
                        mSVProgressHUD.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("login", "login succ");
                        mSVProgressHUD.dismiss();
                        // The user is set in memory, then written to file, and only then is the
                        // broadcast sent, so the user is fully stored before the home refresh is
                        // announced. finish comes last.
                        MyApplication.getApplication().setUserInfo(userInfo);
                        CommonUtil.saveFileData(LoginActivity.this, userInfo, API.FILE_USER_INFO);
                        Intent intent = new Intent();
                        // This action string is the only link to whatever receiver refreshes the
                        // home screen, so renaming it here without the same change on the
                        // receiving side stops the refresh.
                        intent.setAction("BROADCAST_REFRESH_HOME");
                        sendBroadcast(intent);
                        finish();
                    }
                });
    }
}
