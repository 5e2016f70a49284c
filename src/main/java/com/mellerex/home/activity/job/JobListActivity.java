/*
 * Lists jobs in a pull-to-refresh RecyclerView driven by an MVCUltraHelper over one
 * HomeJobListDataSource that holds every active filter. The search box, the city and category
 * dropdowns under the top tabs, and the all/hometown/nearby bar at the bottom each write a field
 * into that data source and then call refresh. openId records which dropdown is open and so
 * controls the tab styling and the Back key. Categories are fetched once, the first time the
 * category dropdown opens, and split into a parent column and a child column. Intent extras set
 * the starting category label and filter, or start with the hometown filter selected.
 */
package com.mellerex.home.activity.job;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.HomeJobListAdapter;
import com.mellerex.home.adapter.SelectCategoryListAdapter;
import com.mellerex.home.adapter.SelectConditionListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.bean.IData.ISelectTypeData;
import com.mellerex.home.bean.SelectType;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.HomeJobListDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 找工作列表
 */
public class JobListActivity extends BaseActivity {

    private MVCHelper<List<HomeJobList>> mvcHelper;
    private RecyclerView recyclerView;
    /**
     * Holds keyword, area, category, hometown and nearby filters; filters not changed by a later
     * action keep their values across refreshes.
     */
    HomeJobListDataSource mDataSource;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_job_list);
        ViewUtil.setBackBtn(this);

        // -1 means no category was passed, and then neither the tab label nor the category filter
        // is set.
        int categoryId = getIntent().getIntExtra("categoryId", -1);
        String categoryName = getIntent().getStringExtra("categoryName");

        // The load-view factory is set on the helper class before the helper is created, so the
        // new helper can use it.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        PtrClassicFrameLayout mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        // 设置layoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mvcHelper = new MVCUltraHelper<List<HomeJobList>>(mPtrFrame);
        mDataSource = new HomeJobListDataSource();
        // The area filter starts as the device's location city code, matching the first entry
        // added to the city list in initSelect.
        mDataSource.setAreaId(CommonUtil.getLocationCityCode());

        if(categoryId != -1){
            ll_tab_nav = (ViewGroup) findViewById(R.id.ll_tab_nav);
            // Child 1 of the top tab bar is the category tab, the same index hideLayout and
            // openLayout use for categories; its first child is the label.
            ViewGroup ll_tab_nav1_child_0 = (ViewGroup) ll_tab_nav.getChildAt(1);
            TextView tv = (TextView) ll_tab_nav1_child_0.getChildAt(0);
            tv.setText(categoryName);

            mDataSource.setCategoryId(categoryId+"");
        }
        mvcHelper.setDataSource(mDataSource);
        // The adapter receives the helper as well as the context.
        mvcHelper.setAdapter(new HomeJobListAdapter(JobListActivity.this, mvcHelper));
    }

    @Override
    protected void initListener() {
        // The header button and the keyboard search action both run search on the same field.
        final EditText head_center = (EditText) findViewById(R.id.head_center);
        TextView head_right = (TextView) findViewById(R.id.head_right);
        head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(head_center);
            }
        });
        head_center.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; other editor actions keep their
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search(head_center);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Closes the keyboard, stores the typed text as the keyword (an empty string included) and
     * refreshes; the area, category and bottom-bar filters stay as they are.
     */
    public void search(EditText editText){
        ViewUtil.colseSoftInput(this);
        String keyword = editText.getText().toString();
        mDataSource.setKeyword(keyword);
        mvcHelper.refresh();
    }

    @Override
    protected void initData() {
        // Both must run before openBom, which reads ll_bom_nav. The hometown path skips the extra
        // refresh here because openBom already refreshes.
        initSelect();
        initBom();

        boolean isHomeTown = getIntent().getBooleanExtra("hometown", false);
        if(isHomeTown){
            openBom(1);
        }else{
            mvcHelper.refresh();
        }
    }

    ViewGroup ll_bom_nav;
    public void initBom (){
        ll_bom_nav = (ViewGroup) findViewById(R.id.ll_bom_nav);
        ll_bom_nav.setOnClickListener(this);

        int childNum = ll_bom_nav.getChildCount();
        for(int i = 0; i < childNum; i ++){
            final int index = i;
            View child = ll_bom_nav.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBom(index);
                }
            });
        }
    }

    /**
     * Indices 0 to 2 set the two flags, so 0 clears both, 1 sets hometown and 2 sets nearby. Any
     * other index keeps the flags but still restyles and refreshes. Every child is first given the
     * unselected style, then the chosen one is highlighted. For example, openBom(2) sets hometown
     * false, nearby true, and highlights the third child.
     */
    public void openBom(int index){
        if(index == 0) {//全部
            mDataSource.setHometown(false);
            mDataSource.setNearby(false);
        }else if(index == 1) {//同乡
            mDataSource.setHometown(true);
            mDataSource.setNearby(false);
        }else if(index == 2){//附近
            mDataSource.setHometown(false);
            mDataSource.setNearby(true);
        }

        int childNum = ll_bom_nav.getChildCount();
        for(int i = 0; i < childNum; i++){
            setBom(i, 1);
        }
        setBom(index, 0);

        mvcHelper.refresh();
    }

    /**
     * Type 0 gives the selected background and text colour, and any other type the unselected
     * ones. Each child must be a ViewGroup whose first child is a TextView.
     */
    public void setBom(int index, int type){
        ViewGroup child = (ViewGroup) ll_bom_nav.getChildAt(index);
        TextView tv = (TextView) child.getChildAt(0);
        if(type == 0){
            child.setBackgroundResource(R.drawable.bg_job_type_item);
            tv.setTextColor(getResources().getColor(R.color.main_text));
        }else{
            child.setBackgroundResource(R.color.white);
            tv.setTextColor(getResources().getColor(R.color.main_text_hint));
        }
    }



    // ---搜索筛选begin----------------------------------------------------------------------------
    SelectConditionListAdapter mAdapter1;
    /**
     * Backs the parent-category column: list2 holds an "all" entry followed by the categories
     * whose parentId is 0.
     */
    SelectCategoryListAdapter mAdapter2;
    /**
     * Backs the child column: list3 holds the chosen parent followed by its direct children.
     */
    SelectCategoryListAdapter mAdapter3;
    ViewGroup ll_tab_nav, ll_hide, ll_hide_l;
    ListView hide_lv_city, hide_lv_type, hide_lv_item;
    /**
     * City choices: the location city first, then the entries from CommonUtil.getCityArea.
     */
    List<Citys> list1;
    List<SelectType> list2 = new ArrayList<>();
    List<SelectType> list3 = new ArrayList<>();
    /**
     * All categories returned by the server, used to find children by parentId.
     */
    List<SelectType> mList = new ArrayList<>();
    /**
     * -1 means no dropdown is open; otherwise it holds the index of the open top tab.
     */
    int openId = -1;//0城市，1类别
    public void initSelect(){
        ll_tab_nav = (ViewGroup) findViewById(R.id.ll_tab_nav);
        for(int i = 0; i < ll_tab_nav.getChildCount(); i++){
            final int index = i;
            ll_tab_nav.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLayout(index);
                }
            });
        }

        ll_hide = (ViewGroup) findViewById(R.id.ll_hide);
        ll_hide_l = (ViewGroup) findViewById(R.id.ll_hide_l);
        hide_lv_city = (ListView) findViewById(R.id.hide_lv_city);
        hide_lv_type = (ListView) findViewById(R.id.hide_lv_type);
        hide_lv_item = (ListView) findViewById(R.id.hide_lv_item);
        // Tapping the overlay closes it and resets the open tab's style, which also sets openId
        // back to -1.
        ll_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_hide.setVisibility(View.GONE);
                if(openId != -1){
                    setSelectText(1, openId, null);
                }
            }
        });

        //添加本地城市
        Citys locationCity = new Citys();
        // The location city entry gets only a code, and that code is the one passed to setAreaId
        // when it is tapped.
        locationCity.setCode(CommonUtil.getLocationCityCode());
        list1 = new ArrayList<>();
        list1.add(locationCity);
        list1.addAll(CommonUtil.getCityArea());

        mAdapter1 = new SelectConditionListAdapter(this, list1);
        mAdapter2 = new SelectCategoryListAdapter(this, list2);
        mAdapter3 = new SelectCategoryListAdapter(this, list3);
        hide_lv_city.setAdapter(mAdapter1);
        hide_lv_type.setAdapter(mAdapter2);
        hide_lv_item.setAdapter(mAdapter3);

        hide_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys data = list1.get(position);
                hideLayout(0, data.getName(), data.getCode());
            }
        });
        hide_lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped parent and rebuilds the child column. Row 0 is the "all" entry,
                // which clears the category filter with an empty id and closes the dropdown. Any
                // other row fills list3 with the parent plus each category whose parentId equals
                // its id. For example, parent 5 gives [5, its children], and tapping the parent
                // row filters by 5.
                SelectType data = list2.get(position);
                mAdapter2.setSelectIndex(position);
                mAdapter2.notifyDataSetChanged();

                // Cleared before both branches, so choosing "all" also empties the child column.
                list3.clear();
                if(position == 0){
                    hideLayout(1, data.getName(), "");
                }else{
                    list3.add(data);
                    for(int i = 0; i < mList.size(); i++){
                        SelectType child = mList.get(i);
                        if(child.getParentId() == data.getId()){
                            list3.add(child);
                        }
                    }

                    // Scrolls back to the top so the new child list starts at its first row.
                    hide_lv_item.smoothScrollToPosition(0);
                }

                mAdapter3.notifyDataSetChanged();
                ViewUtil.colseSoftInput(JobListActivity.this);
            }
        });
        hide_lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectType data = list3.get(position);
                hideLayout(1, data.getName(), data.getId()+"");
            }
        });
    }

    //打开或关闭类型、城市窗口
    public void openLayout(int index){
        // Tapping the open tab again closes it. Otherwise the other tabs are reset, the overlay
        // shows the city list (index 0) or the category pane, and this tab is marked open. The
        // reset calls set openId to -1 before the final call sets it to index, so the order
        // matters.
        if(openId == index){
            setSelectText(1, index, null);
            ll_hide.setVisibility(View.GONE);
            return;
        }

        for(int i = 0; i < ll_tab_nav.getChildCount(); i++) {
            if(index != i){
                setSelectText(1, i, null);
            }
        }
        ll_hide.setVisibility(View.VISIBLE);
        if(index == 0){
            hide_lv_city.setVisibility(View.VISIBLE);
            ll_hide_l.setVisibility(View.GONE);
        }else{
            // Categories are requested only while the parent list is empty, so a failed or empty
            // load is tried again on the next open.
            if(list2.size() == 0){
                loadData();
            }

            hide_lv_city.setVisibility(View.GONE);
            ll_hide_l.setVisibility(View.VISIBLE);
        }


        setSelectText(0, index, null);
    }

    //点击后筛选城市或类别
    public void hideLayout(int type, String name, String value){
        if(type == 0){
            mDataSource.setAreaId(value);
        }else{
            mDataSource.setCategoryId(value);
        }

        setSelectText(1, type, name);
        ll_hide.setVisibility(View.GONE);

        mvcHelper.refresh();
    }

    /**
     * resid 0 applies the open style and records index in openId; any other value applies the
     * closed style and clears openId. A null string keeps the current label.
     */
    public void setSelectText(int resid, int index, String s){
        ViewGroup ll_tab_nav_child = (ViewGroup) ll_tab_nav.getChildAt(index);
        final TextView textView = (TextView) ll_tab_nav_child.getChildAt(0);
        if(s != null){
            textView.setText(s);
        }

        if(resid == 0){
            textView.setTextColor(getResources().getColor(R.color.main_style));

            Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_xq_xld);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawableRight, null);
            openId = index;
        }else{
            textView.setTextColor(getResources().getColor(R.color.text_main_gray));

            Drawable drawableRight = getResources().getDrawable(R.mipmap.ic_xq_xl);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawableRight, null);
            openId = -1;
        }

        ViewUtil.colseSoftInput(this);
    }

    /**
     * Requests page 1 with size 10000 so that all categories come back in one response. It then
     * appends them to mList and builds list2 from an "all" entry plus the top-level items.
     */
    private void loadData(){
        Map<String, Object> map = new HashMap<>();
        map.put("size", "10000");
        map.put("page", "1");
        JSONObject jsonObject = CommonUtil.getJSONObject(map);

        mSVProgressHUD.showWithStatus("加载中...");
        OkHttpUtil.post("http://api.jobs-app.example/front/job/category/list")//
                .tag(this)//
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        mSVProgressHUD.dismiss();

                        BaseData t2 = JsonUtils.getData(t);
                        // A non-ok reply shows its message and leaves list2 empty.
                        if(!t2.isOk()){
                            AlertUtil.toast(JobListActivity.this.ctx, t2.getMsg());
                            return;
                        }

                        ISelectTypeData bean = JsonUtils.fromJson(t, ISelectTypeData.class);
                        if(bean != null && bean.getData() != null){
                            mList.addAll(bean.getData());

                            SelectType type = new SelectType();
                            type.setName("全部");
                            list2.add(type);
                            for(int i = 0; i < mList.size(); i++){
                                SelectType data = mList.get(i);
                                if(data.getParentId() == 0){
                                    list2.add(data);
                                }
                            }

                            mAdapter2.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mSVProgressHUD.dismiss();
                        AlertUtil.toast(JobListActivity.this.ctx, e.getMessage());
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open dropdown and resets its tab; the activity finishes only when
        // no dropdown is open.
        if (openId != -1) {
            ll_hide.setVisibility(View.GONE);
            setSelectText(1, openId, null);
        }else{
            finish();
        }
    }
    // ---搜索筛选end------------------------------------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers a destroy before initView created the helper.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
