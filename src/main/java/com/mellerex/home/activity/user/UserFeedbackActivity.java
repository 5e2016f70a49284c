/*
 * Lets the user send feedback text. The header's right text button routes through onClick to
 * toNext, which checks the input, posts it as JSON and reports the outcome. A progress HUD covers
 * the request from the send until either callback runs. A successful save shows a confirmation
 * dialog whose button closes the screen.
 */
package com.mellerex.home.activity.user;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity {


    EditText et_feedback;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_feedback);
        ViewUtil.setHead(this, "意见反馈");
        ViewUtil.setBackBtn(this);
        // Passing this as the listener sends the right-button tap to onClick below.
        ViewUtil.setRightTextBtn(this, "提交", this);
        et_feedback = (EditText) findViewById(R.id.et_feedback);

    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this, R.id.activity_main);

    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard for every click, whichever view it came from.
        ViewUtil.colseSoftInput(this);
        switch (v.getId()) {
            case R.id.head_right_text:
                toNext();
                break;
        }
    }


    private void toNext() {
        //1、获取数据
        String content = et_feedback.getText().toString();
        // Only an exactly empty string is rejected; text made only of spaces is still sent.
        if ("".equals(content)) {
            AlertUtil.toast(ctx, "反馈信息不能为空");
            return;
        }

        //2、调取接口
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        JSONObject jsonObject = CommonUtil.getJSONObject(params);

        mSVProgressHUD.showWithStatus("加载中...");
        // tag(this) marks the request with this activity so it can be cancelled by tag; the body
        // is the JSON object built above.
        OkHttpUtil.post("http://api.app.example/front/member/feedback/save")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        mSVProgressHUD.dismiss();
                        // The server reply decides the outcome even on an HTTP success: a not-ok
                        // BaseData shows its message and the screen stays open for another try.
                        BaseData baseData = JsonUtils.getData(response);
                        if (!baseData.isOk()) {
                            AlertUtil.toast(ctx, baseData.getMsg());
                        } else {
                            AlertUtil.AlertDialogPositive(ctx, "提示", "您的意见信息已成功提交，我们将尽快核实处理！", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The HUD is dismissed here as in onSuccess, so it does not outlast a
                        // failed request; the toast shows the exception's own message.
                        super.onError(call, response, e);
                        mSVProgressHUD.dismiss();
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {

    }
}
