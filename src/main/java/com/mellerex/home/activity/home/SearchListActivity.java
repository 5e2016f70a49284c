/*
 * Searches for a keyword typed into the header field. The search starts from the header's
 * right-hand text or from the keyboard's search action, and the keyboard opens shortly after the
 * screen appears. Each search POSTs the keyword, page 1 with size 1000, and the current or fixed
 * fallback coordinates as JSON. The response's jobs, devices and nearby members are merged, in
 * that order, into the adapter's single list. The empty view appears when there are no results.
 */
package com.mellerex.home.activity.home;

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

import com.baidu.location.BDLocation;
import com.mellerex.home.R;
import com.mellerex.home.adapter.HomeSearchsListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeSearchDevice;
import com.mellerex.home.bean.HomeSearchJob;
import com.mellerex.home.bean.HomeSearchMember;
import com.mellerex.home.bean.IData.IHomeSearchData;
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

public class SearchListActivity extends BaseActivity {

    EditText et_key;
    TextView tv_search;
    TextView tv_empty;
    RecyclerView mListView;
    HomeSearchsListAdapter mAdapter;
    ViewGroup emptyView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home_search);
        ViewUtil.setBackBtn(this);
        et_key = (EditText) findViewById(R.id.head_center);
        tv_search = (TextView) findViewById(R.id.head_right_text);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mListView = (RecyclerView) findViewById(R.id.recyclerView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HomeSearchsListAdapter(this);
        mListView.setAdapter(mAdapter);
        // The list and the empty view share the screen. Each search result shows at most one of
        // them.
        emptyView = (ViewGroup) findViewById(R.id.ll_layout_empty);
        tv_empty.setText("未找到符合条件的数据");
    }

    private List<Object> dataList = new ArrayList<>();

    @Override
    protected void initListener() {
        tv_search.setOnClickListener(this);
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        et_key.setFocusable(true);
        et_key.setFocusableInTouchMode(true);
        et_key.requestFocus();
        // The keyboard is shown 300 ms after focus is requested, not straight away. The timer
        // cancels itself after its one run, so its background thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_key, 0);
                timer.cancel();
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        // Any click routed here closes the keyboard, but only the header's right-hand text starts
        // a search.
        ViewUtil.colseSoftInput(this);
        if (view.getId() == R.id.head_right_text) {
            search();
        }
    }

    public void search() {
        ViewUtil.colseSoftInput(this);
        String key = et_key.getText().toString();
        if ("".equals(key)) {

        }
        mSVProgressHUD.showWithStatus("获取中...");
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", key);
        // Size and page are sent as strings, while latitude and longitude are sent as numbers.
        map.put("size", "1000");
        map.put("page", "1");
        BDLocation location = MyApplication.getApplication().getLocation();
        if (location == null) {
            // With no location fix, the fixed values 30 and 104 are sent as latitude and
            // longitude.
            map.put("lat", 30);
            map.put("lng", 104);
        } else {
            map.put("lat", location.getLatitude());
            map.put("lng", location.getLongitude());
        }
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        PostRequest mPostRequest = OkHttpUtil.post("http://api.service.example/front/home/seach").tag(this)
                .cacheMode(CacheMode.DEFAULT).upJson(jsonObject);
        mPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData myData = JsonUtils.getData(s);
                // The HUD is dismissed before the status check, so it closes on both the failure
                // and success paths.
                mSVProgressHUD.dismiss();
                if (!myData.isOk(ctx)) {
                    AlertUtil.toast(ctx, myData.getMsg());
                    return;
                }
                IHomeSearchData data = JsonUtils.fromJson(s, IHomeSearchData.class);
                mListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // Both views are hidden and the adapter list is cleared before new items are
                // added, so results from earlier searches do not pile up.
                dataList.clear();
                mAdapter.getData().clear();
                // isNoData becomes false as soon as any group adds an item. For example, 0 jobs, 2
                // devices and 0 members gives a list of the 2 devices, which is then shown.
                boolean isNoData = true;
                if (data == null || data.getData() == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }

                HomeSearchJob jobs = data.getData().getJobs();
                if (jobs != null && jobs.getContent() != null && jobs.getContent().size() > 0) {
                    mAdapter.getData().addAll(jobs.getContent());
                    isNoData = false;
                }
                HomeSearchDevice devices = data.getData().getDevices();
                if (devices != null && devices.getContent() != null && devices.getContent().size() > 0) {
                    mAdapter.getData().addAll(devices.getContent());
                    isNoData = false;
                }
                HomeSearchMember nearBy = data.getData().getNearByMembers();
                if (nearBy != null && nearBy.getContent() != null && nearBy.getContent().size() > 0) {
                    mAdapter.getData().addAll(nearBy.getContent());
                    isNoData = false;
                }

                if (isNoData) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // The adapter is notified only when something was added.
                    mAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error, the HUD closes and the exception message is shown. The
                // previous results stay on screen.
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }


}
