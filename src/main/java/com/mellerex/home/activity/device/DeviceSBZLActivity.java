/*
 * Shows a pull-to-refresh list of devices that can be narrowed by a typed keyword, a region and a
 * category. Each filter change is stored in the shared DeviceListDataSource and is followed by
 * mvcHelper.refresh(), so filters set earlier remain in place. A row of tabs opens a single
 * dropdown overlay at a time: tab 0 holds a province list and the city list of the chosen
 * province, while any other tab holds a category list requested from the server on first use.
 * openId holds the open tab's index, or -1, and every open and close goes through setSelectText,
 * which updates it.
 */
package com.mellerex.home.activity.device;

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
import com.mellerex.home.adapter.DeviceListAdapter;
import com.mellerex.home.adapter.SelectCategoryListAdapter;
import com.mellerex.home.adapter.SelectConditionListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.bean.Device;
import com.mellerex.home.bean.IData.ISelectTypeData;
import com.mellerex.home.bean.SelectType;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.DeviceListDataSource;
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

public class DeviceSBZLActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MVCHelper<List<Device>> mvcHelper;
    /**
     * Shared filter state: search() stores the keyword and hideLayout() stores the city code or
     * category id, each followed by a refresh of mvcHelper.
     */
    DeviceListDataSource mDataSource;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_sbzl);
        ViewUtil.setBackBtn(this);
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The helper loads from the pull-to-refresh frame; the data source and adapter are
        // attached before refresh() triggers the first load.
        mvcHelper = new MVCUltraHelper<List<Device>>(ptrFrameLayout);
        mDataSource = new DeviceListDataSource();
        mvcHelper.setDataSource(mDataSource);
        mvcHelper.setAdapter(new DeviceListAdapter(this, 1));
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {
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
                // Only the keyboard's search action starts a query; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(head_center);
                    return true;
                }
                return false;
            }
        });
    }

    public void search(EditText head_center) {
        // Closes the keyboard and saves the typed text as the keyword; stored city and category
        // values are left as they are, so the refresh uses all of them.
        ViewUtil.colseSoftInput(this);
        String title = head_center.getText().toString();
        mDataSource.setKeyword(title);
        mvcHelper.refresh();
    }

    @Override
    protected void initData() {
        // Needs the layout from initView, because initSelect looks up the tab row and dropdown
        // views by id and its listeners later update mDataSource.
        initSelect();
    }

    /**
     * list1/mAdapter1 back the province list, list2/mAdapter2 the cities of the selected province,
     * and list3/mAdapter3 the categories; the adapters hold these same list objects, so the lists
     * are edited in place and then notified.
     */
    ViewGroup ll_tab_nav, ll_hide, ll_hide_l;
    ListView hide_lv_province, hide_lv_city, hide_lv_sb;
    List<Citys> list1, list2;
    SelectConditionListAdapter mAdapter1, mAdapter2;
    List<SelectType> list3;
    SelectCategoryListAdapter mAdapter3;
    public void initSelect(){
        ll_tab_nav = (ViewGroup) findViewById(R.id.ll_tab_nav);
        for (int j = 0; j < ll_tab_nav.getChildCount(); j++) {
            // A final copy of the loop index, so each anonymous listener opens its own tab.
            final int i = j;
            ll_tab_nav.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLayout(i);
                }
            });
        }

        //弹出
        ll_hide = (ViewGroup) findViewById(R.id.ll_hide);
        ll_hide_l = (ViewGroup) findViewById(R.id.ll_hide_l);
        hide_lv_province = (ListView) findViewById(R.id.hide_lv_province);
        hide_lv_city = (ListView) findViewById(R.id.hide_lv_city);
        hide_lv_sb = (ListView) findViewById(R.id.hide_lv_sb);
        ll_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay first restores the open tab's closed look, which resets
                // openId to -1, and then hides the overlay.
                if(openId != -1){
                    setSelectText(1, openId, null);
                }
                ll_hide.setVisibility(View.GONE);
            }
        });
        list1 = new ArrayList<>();
        // Row 0 of the province list is a Citys with no fields set; selecting it applies its name
        // and code directly as the region filter.
        Citys citys = new Citys();
        list1.add(citys);
        list1.addAll(CommonUtil.getCityProvince());
        list2 = new ArrayList<>();
        // list3 remains empty until loadData succeeds, and openLayout checks that emptiness before
        // fetching.
        list3 = new ArrayList<>();
        mAdapter1 = new SelectConditionListAdapter(this, list1);
        mAdapter2 = new SelectConditionListAdapter(this, list2);
        mAdapter3 = new SelectCategoryListAdapter(this, list3);
        hide_lv_province.setAdapter(mAdapter1);
        hide_lv_city.setAdapter(mAdapter2);
        hide_lv_sb.setAdapter(mAdapter3);
        hide_lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys citys = list1.get(position);
                // Highlights the chosen row and rebuilds the city list in place. Position 0
                // applies immediately and leaves the city list empty; other positions fill it with
                // the province followed by CommonUtil.getCity(province), e.g. 8 cities give 9
                // rows, with row 0 selecting the whole province.
                mAdapter1.setSelectIndex(position);
                mAdapter1.notifyDataSetChanged();
                list2.clear();
                if(position == 0) {
                    hideLayout(0, citys.getName(), citys.getCode());
                }else {
                    list2.add(citys);
                    list2.addAll(CommonUtil.getCity(citys));
                    // Returns the rebuilt list to its top so the province row is visible.
                    hide_lv_city.smoothScrollToPosition(0);
                }
                mAdapter2.notifyDataSetChanged();
                ViewUtil.colseSoftInput(DeviceSBZLActivity.this);
            }
        });
        hide_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every city row, row 0 (the province) included, applies its code as the region
                // filter and closes the overlay.
                Citys citys = list2.get(position);
                hideLayout(0, citys.getName(), citys.getCode());
            }
        });
        hide_lv_sb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectType selectType = list3.get(position);
                // Row 0 is the name-only entry added by loadData, so it sends an empty category
                // id; other rows send getId() as a string.
                if(position == 0){
                    // The category choice always relabels tab 1, whatever non-zero tab opened the
                    // list.
                    hideLayout(1, selectType.getName(), "");
                }else {
                    hideLayout(1, selectType.getName(), selectType.getId()+"");
                }
            }
        });
    }

    /**
     * Open tab index or -1; apart from this initial value only setSelectText writes it.
     */
    int openId = -1;
    public void openLayout(int i){
        // Clicking the already open tab closes its dropdown.
        if(openId == i){
            setSelectText(1, i, null);
            ll_hide.setVisibility(View.GONE);
            return;
        }
        // The other tabs are reset before tab i is marked open, since each reset sets openId to -1
        // and the final setSelectText(0, i, ...) must leave it at i.
        for (int j = 0; j < ll_tab_nav.getChildCount(); j++) {
            if(i != j){
                setSelectText(1, j, null);
            }
        }
        ll_hide.setVisibility(View.VISIBLE);
        if(i == 0){
            ll_hide_l.setVisibility(View.VISIBLE);
            hide_lv_sb.setVisibility(View.GONE);

        }else {
            // Categories are requested only while list3 is empty, so a failed call or a reply
            // without data is retried when a non-zero tab next opens.
            if (list3.size() == 0) {
                loadData();
            }
            ll_hide_l.setVisibility(View.GONE);
            hide_lv_sb.setVisibility(View.VISIBLE);

        }
        setSelectText(0, i, null);
    }
    /**
     * For i 0 the code becomes the city code, otherwise the category id; tab i then shows v in its
     * closed look, the overlay is hidden and the list is reloaded.
     */
    public void hideLayout(int i, String v, String code){
        if(i == 0){
            mDataSource.setCityCode(code);
        }else {
            mDataSource.setCategoryId(code);
        }
        setSelectText(1, i, v);
        ll_hide.setVisibility(View.GONE);
        mvcHelper.refresh();
    }
    public void setSelectText(int type, int i, String value){
        // Requires each tab to be a ViewGroup with the TextView as its first child; passing null
        // as value keeps the existing label.
        ViewGroup vg = (ViewGroup) ll_tab_nav.getChildAt(i);
        TextView tv = (TextView) vg.getChildAt(0);
        if(value != null){
            tv.setText(value);
        }
        // Type 0 marks tab i open (highlight colour, icon at the right, openId = i); any other
        // type marks it closed and sets openId to -1 whichever tab was open.
        if(type == 0){
            tv.setTextColor(getResources().getColor(R.color.main_style));
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_xq_xld);
            // Bounds come from the drawable's minimum size because setCompoundDrawables does not
            // size the drawable itself.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv.setCompoundDrawables(null, null, nav_up, null);
            openId = i;
        }else {
            tv.setTextColor(getResources().getColor(R.color.text_main_gray));
            Drawable nav_down = getResources().getDrawable(R.mipmap.ic_xq_xl);
            nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
            tv.setCompoundDrawables(null, null, nav_down, null);
            openId = -1;
        }
        ViewUtil.colseSoftInput(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Posts page 1, size 100 and parentId 0 as JSON, so only the first page of up to 100
        // categories is loaded.
        Map<String, Object> params = new HashMap<>();
        params.put("size", "100");
        params.put("parentId", "0");
        params.put("page", "1");
        JSONObject jsonObject = CommonUtil.getJSONObject(params);
        // Both callbacks dismiss this progress HUD.
        mSVProgressHUD.showWithStatus("加载中...");
        OkHttpUtil.post("http://api.homeapp.example/front/device/category/list")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mSVProgressHUD.dismiss();
                        BaseData data = JsonUtils.getData(s);
                        // A reply that is not ok shows its message and keeps list3 empty, so
                        // opening a category tab again retries.
                        if (!data.isOk()) {
                            AlertUtil.toast(ctx, data.getMsg());
                            return;
                        }
                        ISelectTypeData mData = JsonUtils.fromJson(s, ISelectTypeData.class);
                        if (mData != null && mData.getData() != null) {
                            // The name-only first entry lets row 0 stand for no category filter;
                            // it is only added when fetched data is present.
                            SelectType selectType = new SelectType();
                            selectType.setName("全部");
                            list3.add(selectType);
                            list3.addAll(mData.getData());
                            mAdapter3.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Shows the exception's message; list3 keeps its current contents.
                        super.onError(call, response, e);
                        mSVProgressHUD.dismiss();
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dropdown first and finishes the activity only when none is open.
        if(openId != -1){
            ll_hide.setVisibility(View.GONE);
            setSelectText(1, openId, null);
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because mvcHelper is only assigned in initView.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
