/*
 * Shows a comment box for the item identified by the "id" extra and posts the text as a new
 * comment, or as a reply when a nonzero "parentId" is passed. The keyboard opens on its own
 * shortly after startup, and tapping the root layout hides it and closes the screen. submit checks
 * login and empty text, sends a JSON body, and on success shows a toast and finishes.
 */
package com.mellerex.home.activity.demand;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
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

public class CommentActivity extends BaseActivity {

    TextView tv_collection;
    long id;
    long parentId;
    EditText editText;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment);
        // Tapping outside the input on the root layout hides the keyboard before finishing, so it
        // does not stay up over the previous screen.
        findViewById(R.id.activity_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.colseSoftInput(CommentActivity.this);
                finish();
            }
        });
        editText = (EditText) findViewById(R.id.et_comment);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the caller passes no extra; this value is later sent as typeObId.
        id = getIntent().getLongExtra("id", 0);
        parentId = getIntent().getLongExtra("parentId", 0);
        String name = getIntent().getStringExtra("name");
        // parentId 0 means a top-level comment; any other value turns the hint into a reply prompt
        // that includes the given name.
        if(parentId != 0) {
            editText.setHint("回复" + name + "：");
        }
    }

    @Override
    protected void initListener() {
        // The 300 ms delay gives the input time to be laid out before the keyboard is requested.
        // Returning false lets the Handler's own handleMessage run as well.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                return false;
            }
        }).sendEmptyMessageDelayed(0, 300);

        tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        ViewUtil.colseSoftInput(this);
        // Without a logged-in user the login screen opens and nothing is sent; the typed text is
        // kept.
        if (CommonUtil.getUserInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String content = editText.getText().toString().trim();
        // Trimming first means whitespace-only input counts as empty and is rejected.
        if("".equals(content)) {
            AlertUtil.toast(ctx, "内容不能为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // level is always 0 here; parentId distinguishes a reply from a top-level comment.
        params.put("level", 0);
        params.put("parentId", parentId);
        params.put("typeObId", id);
        JSONObject upString = CommonUtil.getJSONObject(params);
        // Tagging the request with this activity links the request to the screen through its tag.
        PostRequest request = OkHttpUtil.post("http://api.example/front/circle/comments/save").tag(this)
                .cacheMode(CacheMode.DEFAULT).upJson(upString);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData baseData = JsonUtils.getData(s);
                // A server-side rejection shows the returned message and keeps the screen open so
                // the text can be retried.
                if (!baseData.isOk(ctx)) {
                    AlertUtil.toast(ctx, baseData.getMsg());
                    return;
                }
                AlertUtil.toast(ctx, "发布成功");
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }
}
