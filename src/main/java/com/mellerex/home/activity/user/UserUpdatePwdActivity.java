/*
 * Change-password screen. The header's right-hand button reaches onClick, which calls toNext.
 * toNext checks the three fields in a fixed order and stops at the first failure with a toast. It
 * then posts the old and new passwords as JSON to updatePass behind a progress HUD. On a
 * successful result it shows the server message and finishes; otherwise it stays open with the
 * message or error shown.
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
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 修改密码ac
 */
public class UserUpdatePwdActivity extends BaseActivity {
    EditText et_oldpwd,et_pwd,et_repwd;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_up_pwd);
        ViewUtil.setHead(this,"修改密码");
        ViewUtil.setBackBtn(this);
        // Passing this as the listener sends the button tap to onClick under the id
        // head_right_text.
        ViewUtil.setRightTextBtn(this,"修改",this);
        et_oldpwd=(EditText)findViewById(R.id.et_oldpwd);
        et_pwd=(EditText)findViewById(R.id.et_pwd);
        et_repwd=(EditText)findViewById(R.id.et_repwd);

    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this,R.id.activity_main);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {
            case R.id.head_right_text:
                toNext();
                break;

        }
    }

    /**
     * The checks run as: old password not empty, new password not empty, new password passes
     * ValidateUtil.checkPwd, confirmation not empty, and new password equals confirmation. For
     * example, a new password of abc123 with a confirmation of abc124 passes the first four checks
     * and stops at the mismatch toast.
     */
    private void toNext() {
        String oldPwd =et_oldpwd.getText().toString();
        if("".equals(oldPwd)){
            AlertUtil.toast(ctx,"原始密码不能为空");
            return;
        }
        String pwd =et_pwd.getText().toString();
        if("".equals(pwd)){
            AlertUtil.toast(ctx,"新密码不能为空");
            return;
        }
        // The format rule lives in ValidateUtil; the toast text only describes it, so the two must
        // be changed together.
        if(!ValidateUtil.checkPwd(pwd)){
            AlertUtil.toast(ctx,"新密码格式应为6-16位字母或数字");
            return;
        }
        String repwd =et_repwd.getText().toString();
        if("".equals(repwd)){
            AlertUtil.toast(ctx,"确认密码不能为空");
            return;
        }
        // This comparison is exact and case-sensitive, and it runs after the format check, so a
        // well-formed but mismatched confirmation gets the mismatch toast.
        if(!pwd.equals(repwd)){
            AlertUtil.toast(ctx,"新密码不一致");
            return;
        }
        // Only the old and new passwords are sent; the confirmation is checked locally and never
        // leaves the device.
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPwd);
        params.put("password", pwd);
        JSONObject json = CommonUtil.getJSONObject(params);

        mSVProgressHUD.showWithStatus("加载中...");
        PostRequest request = OkHttpUtil.post("https://api.homeapp.example/front/member/updatePass")//
                .tag(this)//
                .cacheMode(CacheMode.DEFAULT)//
                .upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The HUD is dismissed first on both callback paths so it never stays on screen.
                mSVProgressHUD.dismiss();
                BaseData baseData=JsonUtils.getData(s);
                // On a failed result the server message is shown and the screen stays open, so the
                // user can correct the old password and retry.
                if(!baseData.isOk()){
                    AlertUtil.toast(ctx,baseData.getMsg());
                    return;
                }
                AlertUtil.toast(ctx,baseData.getMsg());
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                // Network or parse failures are shown using the exception's raw message.
                AlertUtil.toast(ctx,e.getMessage());
            }
        });
    }

}
