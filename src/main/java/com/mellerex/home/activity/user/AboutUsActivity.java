/*
 * Shows a password-change form under an "about us" heading. The user enters the current password,
 * a new one and its repeat, and tapping the header's right-hand text checks them in order and
 * posts them as JSON. initView binds the three fields that toNext later reads, so it must run
 * before any click is handled. A success response closes the screen, and any other outcome shows
 * the server or error message.
 */
package com.mellerex.home.activity.user;

import android.view.View;
import android.widget.EditText;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ValidateUtil;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    /**
     * Inputs read by toNext: the current password, the new password and its confirmation.
     */
    EditText et_oldpwd, et_pwd, et_repwd;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        ViewUtil.setHead(this, "关于我们");
        ViewUtil.setBackBtn(this);
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repwd = (EditText) findViewById(R.id.et_repwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this, R.id.activity_main);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click, before the view id is checked.
        ViewUtil.colseSoftInput(this);
        if (v.getId() == R.id.head_right_text) {
            toNext();
        }
    }


    /**
     * Each check stops at its first failure with a toast and sends nothing. The order is: empty
     * old password, empty new password, a new password rejected by ValidateUtil.checkPwd, empty
     * confirmation, then a mismatch. The comparison is exact with no trimming, so "abc123 " and
     * "abc123" count as different.
     */
    private void toNext() {
        String oldPwd = et_oldpwd.getText().toString();
        if ("".equals(oldPwd)) {
            AlertUtil.toast(ctx, "原始密码不能为空");
            return;
        }
        String newPwd = et_pwd.getText().toString();
        if ("".equals(newPwd)) {
            AlertUtil.toast(ctx, "新密码不能为空");
            return;
        }
        if (!ValidateUtil.checkPwd(newPwd)) {
            AlertUtil.toast(ctx, "新密码格式应为6-16位字母或数字");
            return;
        }
        String rePwd = et_repwd.getText().toString();
        if ("".equals(rePwd)) {
            AlertUtil.toast(ctx, "确认密码不能为空");
            return;
        }
        if (!newPwd.equals(rePwd)) {
            AlertUtil.toast(ctx, "新密码不一致");
            return;
        }
        String url = "https://api.example/front/member/updatePass";
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassword", oldPwd);
        map.put("password", newPwd);
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        // Both callbacks dismiss this progress dialog, so it closes whether the request succeeds
        // or fails.
        mSVProgressHUD.showWithStatus("加载中...");
        OkHttpUtil.post(url).tag(this).cacheMode(CacheMode.DEFAULT).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        mSVProgressHUD.dismiss();
                        BaseData data = JsonUtils.getData(result);
                        // On success the server message is shown and the activity finishes. On
                        // failure the screen stays open with the inputs kept, so the user can
                        // retry.
                        if (data.isOk()) {
                            AlertUtil.toast(ctx, data.getMsg());
                            finish();
                        } else {
                            AlertUtil.toast(ctx, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mSVProgressHUD.dismiss();
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }
}
