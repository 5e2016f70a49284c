/*
 * Lets the user search a worksite's members by keyword and shows the matches in a list. initView
 * reads the worksite id from the launching intent and gives it to the adapter. A search can start
 * from the keyboard's search action or from the header's right-hand text. Each search posts the
 * keyword and id as JSON, shows a progress HUD until a callback dismisses it, and on success
 * replaces the adapter's rows. It then shows either the list or the empty view, never both.
 */
package com.mellerex.home.activity.worksite;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.WorksiteUserSearchListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteUserSearchData;
import com.mellerex.home.bean.WorksiteUserSearch;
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WorksiteUserSearchListActivity extends BaseActivity{

    EditText et_key;
    TextView tv_search,tv_empty;
    RecyclerView mListView;
    ViewGroup emptyView;
    WorksiteUserSearchListAdapter mAdapter;
    /**
     * Worksite id from the intent. It is sent with every search and given to the adapter when the
     * adapter is built.
     */
    long id;

    private List<WorksiteUserSearch> dataList = new ArrayList<WorksiteUserSearch>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_home_search);
        ViewUtil.setBackBtn(this);
        // Falls back to 0 when the intent carries no "id" extra, and that 0 is then sent as-is.
        id=getIntent().getLongExtra("id",0);
        et_key            = (EditText) findViewById(R.id.head_center);
        tv_search         = (TextView) findViewById(R.id.head_right_text);
        tv_empty          = (TextView) findViewById(R.id.tv_empty);

        mListView   = (RecyclerView) findViewById(R.id.recyclerView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once and kept; later searches only swap the rows inside its own
        // list.
        mAdapter = new WorksiteUserSearchListAdapter(this,id);
        mListView.setAdapter(mAdapter);

        emptyView  = (ViewGroup) findViewById(R.id.ll_layout_empty);

        et_key.setHint("请输入工友号/手机号");
        tv_empty.setText("未找到符合条件的数据");
    }


    /**
     * Nothing loads on open; the list stays empty until the first search.
     */
    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {
        tv_search.setOnClickListener(this);
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning true consumes it, and any other
                // action returns false so the default editor handling still runs.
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

        // Hides the keyboard for every registered click before dispatching on the view id.
        ViewUtil.colseSoftInput(this);
        switch (view.getId()) {

            case R.id.head_right_text:
                search();
                break;
        }
    }

    public void search(){

        ViewUtil.colseSoftInput(this);

        String key = et_key.getText().toString();
        // Only an exactly empty key is rejected; a key of spaces still goes to the server.
        if("".equals(key)){
            AlertUtil.toast(this,"请输入搜索关键字");
            return;
        }

        // Shown before the request; onSuccess and onError each dismiss it, so the HUD cannot
        // outlive the call.
        mSVProgressHUD.showWithStatus("获取中...");



        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", key);
        map.put("id",id);
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        // The request is tagged with this activity and uses the default cache mode, with the map
        // sent as a JSON body.
        OkHttpUtil.post("http://api.jobsite.example/front/worksite/member/search")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {

                        // The response is parsed into the common envelope first, and only an ok
                        // envelope is parsed again into the typed result.
                        BaseData data = JsonUtils.getData(json);
                        mSVProgressHUD.dismiss();

                        if(data.isOk(ctx)){
                            IWorksiteUserSearchData iData= JsonUtils.fromJson(json,IWorksiteUserSearchData.class);
                            // Both views are hidden first so that exactly one of them is made
                            // visible below.
                            mListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            dataList.clear();
                            // Clearing the adapter's own list makes each search replace the old
                            // results rather than append to them.
                            mAdapter.getData().clear();
                            // A null or empty result list counts as no match and shows the empty
                            // view.
                            if(iData.getData()!=null && iData.getData().size()>0){
                                mAdapter.getData().addAll(iData.getData());
                                mAdapter.notifyDataSetChanged();
                                mListView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        }else{
                            // When the server reports failure, its message is toasted and the list
                            // and empty view keep their current visibility.
                            AlertUtil.toast(ctx, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network error dismisses the HUD and toasts the exception message; the
                        // rows shown before stay on screen.
                        super.onError(call, response, e);
                        mSVProgressHUD.dismiss();
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }

}
