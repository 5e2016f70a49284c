/*
 * Keyword search over news. The text from the header field is posted with paging and ordering
 * parameters to the home news endpoint, and the reply either fills the list or shows the empty
 * view. A tap on the header's right text and the keyboard's search action both lead to search().
 * The field takes focus at start, and the keyboard is requested 300 ms later. Each search asks for
 * one page of up to 100 items and replaces the previous results.
 */
package com.mellerex.home.activity.home;

import android.app.Activity;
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
import com.mellerex.home.adapter.NewsListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.INewsData;
import com.mellerex.home.bean.News;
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

public class HomeSearchListActivity extends BaseActivity {


    EditText et_key;
    TextView tv_search;
    RecyclerView mListView;


    TextView tv_empty;
    NewsListAdapter mAdapter;

    private List<News> dataList = new ArrayList<>();
    ViewGroup emptyView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home_search);
        ViewUtil.setBackBtn(this);

        et_key = (EditText) findViewById(R.id.head_center);
        tv_search = (TextView) findViewById(R.id.head_right_text);

        tv_empty = (TextView) this.findViewById(R.id.tv_empty);

        mListView = (RecyclerView) this.findViewById(R.id.recyclerView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty here; each successful search fills it through
        // mAdapter.getData().
        mAdapter = new NewsListAdapter(this, null);
        mListView.setAdapter(mAdapter);

        emptyView = (ViewGroup) findViewById(R.id.ll_layout_empty);
        // The empty-state text is set once, here; emptyView only toggles visibility later.
        tv_empty.setText("未找到符合条件的数据");
    }

    @Override
    protected void initData() {

        et_key.setFocusable(true);
        et_key.setFocusableInTouchMode(true);
        et_key.requestFocus();

        // The Timer runs the task once after 300 ms, and cancelling it inside run lets the Timer's
        // thread end after this task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) et_key.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_key,0);
            }
        },300);
    }

    @Override
    protected void initListener() {
        // Passing this sends the click to onClick below, which checks the view id.
        tv_search.setOnClickListener(this);
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }

        });

    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click routed here, before the id is checked.
        ViewUtil.colseSoftInput(this);
        if (v.getId() == R.id.head_right_text) {
            search();
        }
    }


    public void search() {
        ViewUtil.colseSoftInput(this);

        // The text is sent exactly as typed, without trimming.
        String key = et_key.getText().toString();
        if ("".equals(key)) {
        }

        // The progress HUD is dismissed in both onSuccess and onError, so it closes whichever way
        // the request ends.
        mSVProgressHUD.showWithStatus("获取中...");

        Map<String, Object> param = new HashMap<>();
        param.put("keyWords", key);
        // Page 1 with size 100 means one request returns at most 100 matches; there is no paging
        // beyond that.
        param.put("size", "100");
        param.put("page", "1");
        param.put("orders", CommonUtil.getJsonORDER());

        JSONObject jsonObject = CommonUtil.getJSONObject(param);

        OkHttpUtil.post("http://api.service.example/front/home/news")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData baseData = JsonUtils.getData(s);
                        // Dismissed before checking the result, so the HUD also closes when the
                        // server reports a failure.
                        mSVProgressHUD.dismiss();

                        if (!baseData.isOk(ctx)) {
                            AlertUtil.toast(ctx, baseData.getMsg());
                        } else {
                            INewsData newsData = JsonUtils.fromJson(s, INewsData.class);
                            // Both views are hidden first, then exactly one is shown: the list
                            // when there is data, the empty view otherwise. For example, 0 items
                            // shows the empty view, and 3 items shows a list of 3 rows.
                            mListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);

                            dataList.clear();
                            // Clearing the adapter's list makes a new search replace the old
                            // results rather than add to them.
                            mAdapter.getData().clear();

                            // A null list and an empty list both lead to the empty view.
                            if (newsData.getData() != null && newsData.getData().size() > 0) {
                                mAdapter.getData().addAll(newsData.getData());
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
                        mSVProgressHUD.dismiss();
                        // On a network error only the message is shown; earlier results and view
                        // visibility stay as they were.
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }

}
