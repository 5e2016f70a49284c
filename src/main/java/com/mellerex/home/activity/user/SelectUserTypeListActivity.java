/*
 * Lets the user pick one work type from a list loaded through an MVC refresh helper and save it as
 * the member's tags. The helper's data source delivers batches to MyAdapter, which appends them to
 * the list adapter shown in the ListView, with the user's current tags preselected. Save posts the
 * chosen name to updateInfo. On success it sets the tags on the user info object from CommonUtil
 * and finishes.
 */
package com.mellerex.home.activity.user;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.SelectUserTypeListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.SelectType;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.datasource.SelectTypeDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SelectUserTypeListActivity extends BaseActivity {

    private MVCHelper<List<SelectType>> mvcHelper;// 下拉刷新帮助类

    private ListView mListView;
    private ViewPager mPager;

    SelectUserTypeListAdapter mAdapter;


    ArrayList<String> imgList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_type);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "修改工种");
        // Save reads the adapter's current selection. With nothing selected it shows a toast and
        // sends no request.
        ViewUtil.setRightTextBtn(this, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectType selectType=mAdapter.getSelectData();
                if(selectType==null){
                    AlertUtil.toast(SelectUserTypeListActivity.this,"请选择工种");
                    return;
                }
                update(selectType.getName());
            }
        });

        // The current user's tags are used to preselect the matching work type.
        UserInfo user = CommonUtil.getUserInfo();

        View mainView=findViewById(R.id.ll_main);
        // The helper is bound to the main view and drives loading from SelectTypeDataSource into
        // MyAdapter.
        mvcHelper = new MVCNormalHelper<List<SelectType>>(mainView);
        mvcHelper.setDataSource(new SelectTypeDataSource(0));
        mvcHelper.setAdapter(new MyAdapter());
        mvcHelper.refresh();

        mListView= (ListView) mainView.findViewById(R.id.lv_listView);
        mAdapter=new SelectUserTypeListAdapter(this);
        mAdapter.setmSelect(user.getTags());
        mListView.setAdapter(mAdapter);
    }

    private void update(final String type){
        Map<String,Object> params =new HashMap<>();
        params.put("tags",type);

        JSONObject jsonObject=CommonUtil.getJSONObject(params);
        mSVProgressHUD.showWithStatus("加载中...");
        // This request goes through OkHttpUtil.post, unlike the registration screens, which call
        // OkGo directly.
        PostRequest request= OkHttpUtil.post("http://api.app.example/front/member/updateInfo")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mSVProgressHUD.dismiss();
                BaseData data= JsonUtils.getData(s);
                if(!data.isOk()){
                    AlertUtil.toast(ctx,data.getMsg());
                }else {
                    AlertUtil.toast(ctx,data.getMsg());

                    // After the server accepts the change, the tags on the user info object from
                    // CommonUtil are set to the saved type.
                    UserInfo userInfo=CommonUtil.getUserInfo();
                    userInfo.setTags(type);
                    finish();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx,e.getMessage());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Bridges the helper to the list adapter. It keeps the last delivered batch for getData and
     * isEmpty and copies non-empty batches into the list adapter's list.
     */
    class MyAdapter implements IDataAdapter<List<SelectType>> {

        private List<SelectType> mList;
        @Override
        public void notifyDataChanged(List<SelectType> data, boolean isRefresh) {
            this.mList=data;
            // A null or empty batch leaves the list untouched. Non-empty batches are appended, not
            // swapped in, whether or not isRefresh is set.
            if (data != null && data.size() > 0) {
                mAdapter.getmList().addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public List<SelectType> getData() {
            return mList;
        }

        @Override
        public boolean isEmpty() {
            // Empty only until a batch arrives: an empty list counts as data, but null does not.
            return mList == null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only once initView has run, so the null check covers an activity
        // destroyed before that.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
