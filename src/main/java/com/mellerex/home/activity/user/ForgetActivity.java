/*
 * Password reset screen: the user requests a verification code for a phone number, then submits
 * the phone, the code and a new password. getCode and submit each validate input locally first and
 * stop with a toast at the first failure, so bad input never sends a request. After a successful
 * code request, a CheckCodeThread posts countdown messages to the handler. The handler updates the
 * code button until the count reaches zero, and then the button can be used again. A successful
 * submit shows the server message and closes the screen.
 */
package com.mellerex.home.activity.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.custom.CheckCodeThread;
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

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity {

    EditText et_phone;
    EditText et_code;
    EditText et_pwd;
    TextView tv_code;
    TextView tv_submit;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ViewUtil.colseSoftInput(this, R.id.activity_main);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before either action, so toasts and the progress HUD are not
        // hidden behind it.
        ViewUtil.colseSoftInput(this);
        switch (v.getId()) {
            case R.id.tv_code:
                getCode();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // 验证输入信息
        String phone = et_phone.getText().toString();
        // Checks run in the order phone, code, password, and only the first failing one is
        // reported.
        if ("".equals(phone)) {
            AlertUtil.toast(this.ctx, "手机号码不能为空");
            return;
        } else if (!ValidateUtil.checkMobileNumber(phone)) {
            AlertUtil.toast(this.ctx, "手机号码格式不正确");
            return;
        }
        String code = et_code.getText().toString();
        if ("".equals(code)) {
            AlertUtil.toast(this.ctx, "验证码不能为空");
            return;
        }
        String password = et_pwd.getText().toString();
        if ("".equals(password)) {
            AlertUtil.toast(this.ctx, "密码不能为空");
            return;
        } else if (!ValidateUtil.checkLength(password, 6, 16)) {
            AlertUtil.toast(this.ctx, "密码位数在6-16位");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("phone", phone);
        params.put("password", password);

        // The map becomes a JSON object that upJson sends as the request body, not as form fields.
        JSONObject obj = CommonUtil.getJSONObject(params);
        mSVProgressHUD.showWithStatus("加载中...");
        // The request is tagged with this activity so OkGo can cancel it by that tag.
        PostRequest request = OkGo.<String>post("https://api.member-service.example/front/member/changepass").tag(this)
                .cacheMode(CacheMode.DEFAULT);
        request.upJson(obj).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // The HUD is dismissed before branching, so neither outcome leaves a spinner. The
                // server message is shown either way, and only success closes the screen.
                mSVProgressHUD.dismiss();
                BaseData data = JsonUtils.getData(body);
                if (!data.isOk()) {
                    AlertUtil.toast(ctx, data.getMsg());
                    return;
                }
                AlertUtil.toast(ctx, data.getMsg());
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                // On a network or parsing failure the exception's own message is what the user
                // sees.
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }

    /**
     * 验证码
     */
    private void getCode() {
        String phone = et_phone.getText().toString();
        if ("".equals(phone)) {
            AlertUtil.toast(this.ctx, "手机号码不能为空");
            return;
        } else if (!ValidateUtil.checkMobileNumber(phone)) {
            AlertUtil.toast(this.ctx, "手机号码格式不正确");
            return;
        }
        // The code button is disabled before the request so repeated taps do not send more
        // requests. A network error or a rejected request re-enables it. After a successful send,
        // the countdown handler re-enables it when it reaches zero.
        tv_code.setClickable(false);

        mSVProgressHUD.showWithStatus("获取中...");
        // The phone number is appended to the path rather than sent as a parameter.
        OkGo.<String>get("http://api.member-service.example/front/member/securitycode/" + phone).tag(this).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        mSVProgressHUD.dismiss();
                        BaseData data = JsonUtils.getData(body);
                        // The message is shown before branching, so both outcomes display it. A
                        // rejection makes the button clickable again without starting a countdown.
                        AlertUtil.toast(ctx, data.getMsg());
                        if (!data.isOk()) {
                            tv_code.setClickable(true);
                            return;
                        }
                        // The thread gets this handler and reports the remaining seconds back to
                        // it. The button keeps the alternate background until the handler sees
                        // zero.
                        CheckCodeThread checkCodeThread = new CheckCodeThread(handler);
                        checkCodeThread.start();
                        tv_code.setBackgroundResource(R.drawable.bg_reg_code_h);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mSVProgressHUD.dismiss();
                        AlertUtil.toast(ctx, e.getMessage());
                        tv_code.setClickable(true);
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 1000 are handled. The seconds come from the Bundle key
            // "second", and the default is 0, so a message without the key resets the button at
            // once. Example: 59 shows "59", while 0 restores the retry text, clickability and the
            // normal background.
            if (msg.what == 1000) {
                int second = msg.getData().getInt("second", 0);
                if (second == 0) {
                    tv_code.setText("重新获取");
                    tv_code.setClickable(true);
                    tv_code.setBackgroundResource(R.drawable.bg_reg_code);
                } else {
                    tv_code.setText(second + "");
                }
            }
        }
    };
}
