/*
 * Lets the user change their nickname. initData prefills the field from the cached UserInfo. The
 * header's right-hand save button reaches onClick, which calls toNext. toNext rejects an empty
 * name, posts it as JSON to the updateInfo endpoint and shows a progress HUD while waiting. Only
 * when the server reports success does it write the new name into the cached UserInfo and close
 * the screen; server rejections and transport errors are shown as toasts.
 */
package com.mellerex.home.activity.user;

import android.view.View;
import android.widget.EditText;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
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
 * 改名ac
 */
public class UserUpdateNameActivity extends BaseActivity {
    EditText et_name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_up_name);
        ViewUtil.setHead(this,"修改昵称");
        ViewUtil.setBackBtn(this);
        // Passing this as the listener sends the save tap to onClick under the id head_right_text.
        ViewUtil.setRightTextBtn(this,"保存",this);
        et_name=(EditText)findViewById(R.id.et_name);
    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this,R.id.activity_main);
    }

    @Override
    protected void initData() {
        UserInfo userInfo= CommonUtil.getUserInfo();
        // Relies on CommonUtil.getUserInfo() returning a user here; the screen assumes someone is
        // logged in.
        et_name.setText(userInfo.getNickName());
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

    private void toNext() {
        // Declared final so the success callback can copy the same value into the cache.
        final String name=et_name.getText().toString();
        // Only the exact empty string is rejected; a name made only of spaces passes and is sent.
        if("".equals(name)){
            AlertUtil.toast(ctx,"昵称不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", name);
        JSONObject json = CommonUtil.getJSONObject(params);

        mSVProgressHUD.showWithStatus("加载中...");
        PostRequest request = OkHttpUtil.post("http://api.homeapp.example/front/member/updateInfo")//
                .tag(this)//
                .cacheMode(CacheMode.DEFAULT)//
                .upJson(json);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The HUD is dismissed first on both paths, so it never stays visible after a
                // response.
                mSVProgressHUD.dismiss();
                BaseData baseData= JsonUtils.getData(s);
                // On a failed result the server message is shown and the screen stays open, so the
                // user can edit the name and retry.
                if(!baseData.isOk()){
                    AlertUtil.toast(ctx,baseData.getMsg());
                    return;
                }
                AlertUtil.toast(ctx,baseData.getMsg());
                // The cache is updated only after the server accepts the change, so other screens
                // reading getUserInfo never see a name that was rejected.
                CommonUtil.getUserInfo().setNickName(name);
                finish();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                // Transport or parse failures are shown using the exception's raw message.
                AlertUtil.toast(ctx,e.getMessage());
            }
        });
    }

}
