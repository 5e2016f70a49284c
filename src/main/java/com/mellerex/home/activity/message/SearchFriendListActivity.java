/*
 * Searches for users by keyword with a JSON POST and shows the matches in a RecyclerView, or an
 * empty-state view when there are none. initData focuses the keyword field and shows the keyboard
 * after a short delay. A search starts from either the right header button or the keyboard's
 * search action, and both paths call search. The response is parsed twice: first for its status
 * and message, then into the typed result list that replaces the adapter's contents.
 */
package com.mellerex.home.activity.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.FriendAddListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.FriendAddData;
import com.mellerex.home.bean.IData.IFriendAddData;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/*搜索朋友*/

public class SearchFriendListActivity extends BaseActivity {

    FriendAddListAdapter mAdapter;
    RecyclerView mListView;
    EditText et_key;
    TextView tv_empty, tv_search;
    ViewGroup emptyView;
    private List<FriendAddData> dataList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home_search);
        ViewUtil.setBackBtn(this);
        et_key = (EditText) findViewById(R.id.head_center);
        tv_search = (TextView) findViewById(R.id.head_right_text);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mListView = (RecyclerView) findViewById(R.id.recyclerView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no list; results are added to the list returned by getData
        // rather than passed in here.
        mAdapter = new FriendAddListAdapter(this, null);
        mListView.setAdapter(mAdapter);
        emptyView = (ViewGroup) findViewById(R.id.ll_layout_empty);
        tv_empty.setText("未找到符合条件的数据");
    }

    @Override
    protected void initData() {
        et_key.setFocusable(true);
        et_key.setFocusableInTouchMode(true);
        et_key.requestFocus();
        // A one-shot timer shows the soft keyboard 300 ms after focus is requested. cancel ends
        // the timer's background thread after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et_key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_key, 0);
                timer.cancel();
            }
        }, 300);
    }

    @Override
    protected void initListener() {
        tv_search.setOnClickListener(this);
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action; returning false for other actions
                // leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {
            case R.id.head_right_text:   // 搜索
                search();
                break;

        }
    }

    public void search() {
        ViewUtil.colseSoftInput(this);
        String keyword = et_key.getText().toString();
        // An empty keyword sends nothing. Text is not trimmed, so a keyword of only spaces is
        // still sent.
        if ("".equals(keyword)) {
            return;
        }
        mSVProgressHUD.showWithStatus("获取中...");
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        // Asks for just the first page, with a page size of 100.
        params.put("size", "100");
        params.put("page", "1");
        JSONObject jsonObject = CommonUtil.getJSONObject(params);
        PostRequest post = OkHttpUtil.post("http://api.example/front/im/books/friends/seach").tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData data = JsonUtils.getData(s);
                mSVProgressHUD.dismiss();
                // When the status is not OK, the server's message is shown as a toast and the
                // previous results stay on screen.
                if (!data.isOk(ctx)) {
                    AlertUtil.toast(ctx, data.getMsg());
                } else {
                    IFriendAddData mData = JsonUtils.fromJson(s, IFriendAddData.class);
                    // Both views are hidden first, and then only one of them is shown: the list
                    // when there are matches, the empty view otherwise.
                    mListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    dataList.clear();
                    // Clearing the adapter's own list makes a new search replace the old results
                    // instead of adding to them.
                    mAdapter.getData().clear();
                    if (mData.getData() != null && mData.getData().size() > 0) {
                        mAdapter.getData().addAll(mData.getData());
                        mAdapter.notifyDataSetChanged();
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network or parse error the progress indicator is closed and the exception
                // message is shown as a toast.
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }

}
