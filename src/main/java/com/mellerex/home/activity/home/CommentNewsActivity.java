/*
 * Lets a signed-in user write a comment, or a reply to another comment, on a news item and post it
 * as JSON to the comments save endpoint. The intent extras id, parentId and categoryId are read in
 * initData and sent as typeObId, parentId and categoryId. A non-zero parentId marks a reply and
 * puts the given name in the input hint. initData uses the editText set in initView, so it has to
 * run after it. The keyboard opens shortly after start, and tapping the outer layout closes both
 * the keyboard and the screen.
 */
package com.mellerex.home.activity.home;

import android.app.Activity;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CommentNewsActivity extends BaseActivity {

    EditText editText;
    TextView tv_collection;
    /**
     * Id of the item being commented on; it is sent as typeObId and is 0 when the extra is absent.
     */
    long id;
    /**
     * 0 means a top-level comment; any other value is the id of the comment being replied to.
     */
    long parentId;
    long categoryId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment);

        // Closes the keyboard before finishing, so dismissing the screen by tapping the outer
        // layout also hides the input method.
        findViewById(R.id.activity_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.colseSoftInput(CommentNewsActivity.this);
                finish();
            }
        });

        editText = (EditText) findViewById(R.id.et_comment);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
    }

    @Override
    protected void initData() {
        id = getIntent().getLongExtra("id", 0);
        parentId = getIntent().getLongExtra("parentId", 0);
        categoryId = getIntent().getLongExtra("categoryId", 0);
        String name = getIntent().getStringExtra("name");

        // Only replies get the custom hint; a top-level comment keeps the hint from the layout.
        if (parentId != 0) {
            editText.setHint( "回复" + name + "：");
        }
    }

    @Override
    protected void initListener() {
        // The Handler is bound to the calling thread's looper and fires once, 300 ms later, to ask
        // the input method to show the keyboard for editText. Returning false lets the Handler's
        // own handleMessage also run.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText,0);
                return false;
            }
        }).sendEmptyMessageDelayed(0,300);


        tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Posts only when user info exists and the trimmed text is non-empty; otherwise it shows a
     * toast or opens the login screen, and nothing is sent.
     */
    public void submit() {
        ViewUtil.colseSoftInput(this);

        if (CommonUtil.getUserInfo() != null) {
            // Trimming makes whitespace-only input count as empty, for example "   " becomes ""
            // and only shows the empty-content toast.
            String content = editText.getText().toString().trim();
            if (!"".equals(content)) {
                Map<String, Object> param = new HashMap<>();
                param.put("content",content);
                param.put("categoryId",categoryId);
                param.put("parentId",parentId);
                param.put("typeObId",id);

                JSONObject jsonObject = CommonUtil.getJSONObject(param);

                // The request is tagged with this activity so OkGo can find or cancel it by that
                // tag.
                OkHttpUtil.post("http://api.service.example/front/news/comments/save")
                        .tag(this)
                        .cacheMode(CacheMode.DEFAULT)
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                BaseData baseData = JsonUtils.getData(s);

                                // On a server-side failure the server's message is shown and the
                                // screen stays open with the text intact, so the user can resend.
                                if (!baseData.isOk(ctx)) {
                                    AlertUtil.toast(ctx, baseData.getMsg());
                                } else {
                                    AlertUtil.toast(ctx, "发布成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                AlertUtil.toast(ctx, e.getMessage());
                            }
                        });

            } else {
                AlertUtil.toast(ctx, "内容不能为空");
            }
        } else {
            // Not logged in: the login screen is opened, and this screen and its typed text stay
            // behind it.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
