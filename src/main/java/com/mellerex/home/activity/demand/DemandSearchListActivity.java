/*
 * Searches demand records by keyword. initData focuses the key box and opens the keyboard after
 * 300 ms. Both the keyboard's search action and the header's right text call search, which posts
 * the keyword to the job list endpoint. The response refills dataList, which
 * DemandSearchListAdapter shares, and then either the list or the empty view is shown.
 */
package com.mellerex.home.activity.demand;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.DemandSearchListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.bean.IData.IDemandHomeListData;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/*
 * 需求-搜索
 * */
public class DemandSearchListActivity extends BaseActivity {

    EditText et_key;
    TextView tv_search;
    TextView tv_empty;
    ListView mListView;


    DemandSearchListAdapter mAdapter;
    ViewGroup emptyView;

    /**
     * This same instance is handed to the adapter in initView. search clears and refills it in
     * place, so it must not be reassigned.
     */
    private List<HomeJobList> dataList = new ArrayList();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        ViewUtil.setBackBtn(this);

        ViewUtil.setBackBtn(this);
        et_key = (EditText) findViewById(R.id.head_center);
        tv_search = (TextView) findViewById(R.id.head_right_text);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        mListView = (ListView) findViewById(R.id.lv_listview);
        mAdapter = new DemandSearchListAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
        emptyView = (ViewGroup) findViewById(R.id.ll_layout_empty);
        tv_empty.setText("未找到符合条件的数据");
    }

    @Override
    protected void initData() {
        et_key.setFocusable(true);
        et_key.setFocusableInTouchMode(true);
        et_key.requestFocus();

        // The keyboard is requested 300 ms after focus is set. The task cancels its own timer
        // after that single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                // Only the search action is consumed. Other actions return false so their default
                // handling still runs.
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

            case R.id.head_right_text:
                search();
                break;
        }
    }

    //搜索
    public void search() {
        ViewUtil.colseSoftInput(this);
        String key = et_key.getText().toString();
        // An empty key returns before the progress dialog is shown, so no request or spinner
        // starts.
        if ("".equals(key)) {
            return;
        }

        // mSVProgressHUD stays up until the callback dismisses it on success or error.
        mSVProgressHUD.showWithStatus("获取中...");

        // One request fetches a single page of up to 100 records across all types (type -1). size
        // and page are sent as strings, and the order comes from CommonUtil.getJsonOrder.
        Map<String, Object> _params = new HashMap<>();
        _params.put("keyWords", key);
        _params.put("type", -1);
        _params.put("size", "100");
        _params.put("page", "1");
        _params.put("orders", CommonUtil.getJsonOrder());

        JSONObject params = CommonUtil.getJSONObject(_params);
        OkHttpUtil.post("http://api.app.example/front/job/list")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData baseData = JsonUtils.getData(s);
                        // The dialog is dismissed before the status check, so it closes for both
                        // accepted and rejected responses.
                        mSVProgressHUD.dismiss();
                        if (baseData.isOk(ctx)) {
                            IDemandHomeListData mData = JsonUtils.fromJson(s, IDemandHomeListData.class);

                            // Both views are hidden first, and then exactly one is shown depending
                            // on whether records came back.
                            mListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);

                            // Clearing before addAll keeps results from accumulating across
                            // searches.
                            dataList.clear();
                            if (mData.getData() != null && mData.getData().size() > 0) {
                                dataList.addAll(mData.getData());
                                mAdapter.notifyDataSetChanged();
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A rejected response only toasts the message. The list and empty
                            // views keep their previous visibility.
                            AlertUtil.toast(ctx, baseData.getMsg());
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
