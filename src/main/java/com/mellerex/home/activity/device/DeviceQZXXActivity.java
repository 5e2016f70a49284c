/*
 * Shows a pull-to-refresh list of rental-request devices and lets the user narrow it by keyword,
 * region, device category and rental status. Each filter is written into one shared
 * DeviceListDataSource and followed by an MVCHelper refresh, so the list always reloads from the
 * source's current settings. Tab headers in ll_tab_nav open a dropdown overlay (ll_hide) holding
 * either the province and city lists, the category list or the status list, and openId records
 * which tab is open. Regions come from CommonUtil and statuses are fixed, while categories are
 * fetched from the server the first time their tab opens.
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
import com.mellerex.home.adapter.DeviceQZListAdapter;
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

/**
 * 求租信息Activity
 */
public class DeviceQZXXActivity extends BaseActivity {
    /**
     * Row of tab headers; each child is a ViewGroup whose first child is the TextView that
     * setSelectText relabels and recolours.
     */
    ViewGroup ll_tab_nav;

    /**
     * Dropdown overlay shown while a tab is open; tapping it outside the lists closes it.
     */
    ViewGroup ll_hide;//上面滑动的父布局

    /**
     * Wrapper for the province and city lists, visible only while tab 0 is open.
     */
    ViewGroup ll_hide_l;//上面滑动的父布局

    ListView hide_lv_province;//省

    ListView hide_lv_city;//市

    ListView hide_lv_sb;//设备类型

    ListView hide_lv_zt;//租赁状态

    /**
     * list1 holds an empty Citys at index 0 followed by the provinces; list2 is refilled with the
     * chosen province followed by its cities.
     */
    List<Citys> list1, list2;

    /**
     * list3 holds server-loaded categories and stays empty until a load succeeds; list4 is the
     * fixed status list.
     */
    List<SelectType> list3, list4;

    /**
     * The adapters wrap these same list objects, so every change to a list must be followed by
     * notifyDataSetChanged on its adapter.
     */
    SelectConditionListAdapter mAdapter1, mAdapter2;

    SelectCategoryListAdapter mAdapter3, mAdapter4;

    /**
     * Shared query state: keyword, city code, category id and status each persist on it and are
     * all applied on every refresh.
     */
    DeviceListDataSource mDataSource;

    private RecyclerView recyclerView;
    private MVCHelper<List<Device>> mvcHelper;

    /**
     * Index of the tab whose dropdown is open, or -1 when none is; it is written only by
     * setSelectText.
     */
    int openId = -1;

    /**
     * The helper drives the pull-to-refresh frame, pages through mDataSource and renders rows with
     * DeviceQZListAdapter; the first refresh loads the list before any filter is set.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_qzxx);

        ViewUtil.setBackBtn(this);

        // 设置MvcHelper的加载View工厂
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());

        // find view
        PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // set helper
        mvcHelper = new MVCUltraHelper<List<Device>>(ptrClassicFrameLayout);

        mDataSource = new DeviceListDataSource();
        mDataSource.setType(1);
        mvcHelper.setDataSource(mDataSource);

        // set adapter
        mvcHelper.setAdapter(new DeviceQZListAdapter(this));

        // 刷新
        mvcHelper.refresh();
    }

    /**
     * The header's right button and the keyboard's search action both run search; returning true
     * consumes IME_ACTION_SEARCH, while other actions return false so the default handling still
     * runs.
     */
    @Override
    protected void initListener() {
        final EditText head_center = (EditText) findViewById(R.id.head_center);

        ((TextView) findViewById(R.id.head_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(head_center);
            }
        });
        head_center.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(head_center);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 搜索
     */
    public void search(EditText head_center) {
        // The box text, even when empty, replaces the previous keyword; the region, category and
        // status filters stay as they were.
        ViewUtil.colseSoftInput(DeviceQZXXActivity.this);
        //获取输入框内容进行过滤搜索
        String keyword = head_center.getText().toString();
        mDataSource.setKeyword(keyword);
        mvcHelper.refresh();
    }

    @Override
    protected void initData() {
        initSelect();
    }

    /**
     * Each header gets a listener that passes its index to openLayout through the final copy j,
     * because the anonymous class cannot capture the changing loop variable.
     */
    public void initSelect() {
        ll_tab_nav = (ViewGroup) findViewById(R.id.ll_tab_nav);
        for (int i = 0; i < ll_tab_nav.getChildCount(); i++) {
            final int j = i;
            ll_tab_nav.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLayout(j);
                }
            });
        }

        ll_hide = (ViewGroup) findViewById(R.id.ll_hide);

        ll_hide_l = (ViewGroup) findViewById(R.id.ll_hide_l);

        hide_lv_province = (ListView) findViewById(R.id.hide_lv_province);
        hide_lv_city = (ListView) findViewById(R.id.hide_lv_city);

        hide_lv_sb = (ListView) findViewById(R.id.hide_lv_sb);
        hide_lv_zt = (ListView) findViewById(R.id.hide_lv_zt);

        // Closes the overlay without changing any filter; resetting the open header also sets
        // openId back to -1.
        ll_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_hide.setVisibility(View.GONE);
                if (openId != -1) {
                    setSelectText(1, openId, null);
                }
            }
        });

        // Because of this empty entry, province positions in the list are one higher than in
        // getCityProvince().
        list1 = new ArrayList<>();
        list1.add(new Citys());
        list1.addAll(CommonUtil.getCityProvince());

        list2 = new ArrayList<>();

        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        // Status options with fixed ids; the first one is never sent as an id, because the click
        // handler maps position 0 to an empty status.
        list4.add(new SelectType(-1L, "全部"));
        list4.add(new SelectType(0L, "休息"));
        list4.add(new SelectType(1L, "待租"));
        list4.add(new SelectType(2L, "忙碌"));
        list4.add(new SelectType(3L, "求租"));

        mAdapter1 = new SelectConditionListAdapter(this, list1);
        mAdapter2 = new SelectConditionListAdapter(this, list2);

        mAdapter3 = new SelectCategoryListAdapter(this, list3);
        mAdapter4 = new SelectCategoryListAdapter(this, list4);

        hide_lv_province.setAdapter(mAdapter1);
        hide_lv_city.setAdapter(mAdapter2);
        hide_lv_sb.setAdapter(mAdapter3);
        hide_lv_zt.setAdapter(mAdapter4);
        // Row 0 applies the empty entry directly as the region filter and leaves the city list
        // empty; any other province fills the city list and waits for a city pick before
        // filtering.
        hide_lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys data = list1.get(position);
                mAdapter1.setSelectIndex(position);
                mAdapter1.notifyDataSetChanged();

                // Cleared first so cities of a previously chosen province do not remain.
                list2.clear();
                if (position == 0) {
                    hideLayout(0, data.getName(), data.getCode());
                } else {
                    list2.add(data);
                    list2.addAll(CommonUtil.getCity(data));
                    hide_lv_city.smoothScrollToPosition(0);
                }
                mAdapter2.notifyDataSetChanged();
                ViewUtil.colseSoftInput(DeviceQZXXActivity.this);
            }
        });
        // Any city row, including the province row at index 0, sets the city code and closes the
        // overlay.
        hide_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Citys data = list2.get(position);
                hideLayout(0, data.getName(), data.getCode());
            }
        });
        // Row 0 is the entry loadData puts first without an id, so it sends an empty category id;
        // other rows send their id as a string.
        hide_lv_sb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectType data = list3.get(position);
                if (position == 0) {
                    hideLayout(1, data.getName(), "");
                } else {
                    hideLayout(1, data.getName(), data.getId() + "");
                }
            }
        });
        // For example, tapping the third row (id 1) calls setStatus("1"), while row 0 sends an
        // empty status.
        hide_lv_zt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectType data = list4.get(position);
                if (position == 0) {
                    hideLayout(2, data.getName(), "");
                } else {
                    hideLayout(2, data.getName(), data.getId() + "");
                }
            }
        });
    }

    /**
     * 点击展开收起
     */
    public void openLayout(int p) {
        if (openId == p) {//点击的是展开的， 再次点击收起
            setSelectText(1, p, null);
            ll_hide.setVisibility(View.GONE);
        } else {//点击的是关闭的， 将所有设置成普通状态
            // Resets every other header first; setSelectText with 1 sets openId to -1, so the
            // setSelectText(0, p) call must come last to record p as open.
            for (int j = 0; j < ll_tab_nav.getChildCount(); j++) {
                if (p != j)
                    setSelectText(1, j, null);
            }

            ll_hide.setVisibility(View.VISIBLE);
            // Shows only the list for the chosen tab; any index other than 0 or 1 shows the status
            // list.
            if (p == 0) {
                ll_hide_l.setVisibility(View.VISIBLE);
                hide_lv_sb.setVisibility(View.GONE);
                hide_lv_zt.setVisibility(View.GONE);
            } else if (p == 1) {
                // Categories are fetched only while list3 is empty, so a failed load is retried
                // the next time this tab opens and a successful one is not repeated.
                if (list3.size() == 0) {
                    loadData();
                }
                ll_hide_l.setVisibility(View.GONE);
                hide_lv_sb.setVisibility(View.VISIBLE);
                hide_lv_zt.setVisibility(View.GONE);
            } else {
                ll_hide_l.setVisibility(View.GONE);
                hide_lv_sb.setVisibility(View.GONE);
                hide_lv_zt.setVisibility(View.VISIBLE);
            }
            setSelectText(0, p, null);
        }
    }

    /**
     * Tab 0 sets the city code, tab 1 the category id and any other index the status; the chosen
     * name then becomes the header label before the overlay closes and the list reloads.
     */
    public void hideLayout(int p, String name, String code) {
        if (p == 0) {
            mDataSource.setCityCode(code);
        } else if (p == 1) {
            mDataSource.setCategoryId(code);
        } else {
            mDataSource.setStatus(code);
        }

        setSelectText(1, p, name);
        ll_hide.setVisibility(View.GONE);
        mvcHelper.refresh();
    }

    /**
     * A color of 0 marks tab p as open (highlight colour, ic_xq_xld arrow, openId = p); any other
     * value marks it closed (gray, ic_xq_xl, openId = -1). A null text keeps the current label.
     */
    public void setSelectText(int color, int p, String text) {
        TextView tv = (TextView) ((ViewGroup) ll_tab_nav.getChildAt(p)).getChildAt(0);
        if (text != null) {
            tv.setText(text);
        }

        Drawable nav_up = null;
        if (color == 0) {
            tv.setTextColor(getResources().getColor(R.color.main_style));
            nav_up = getResources().getDrawable(R.mipmap.ic_xq_xld);
            openId = p;
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_main_gray));
            nav_up = getResources().getDrawable(R.mipmap.ic_xq_xl);
            openId = -1;
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum width and height.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv.setCompoundDrawables(null, null, nav_up, null);
        //隐藏键盘
        ViewUtil.colseSoftInput(DeviceQZXXActivity.this);
    }

    /**
     * Requests page 1 of up to 100 categories with parentId 0 as a JSON body, showing a progress
     * HUD until the call ends.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("size", "100");
        map.put("parentId", "0");
        map.put("page", "1");
        JSONObject params = CommonUtil.getJSONObject(map);
        mSVProgressHUD.showWithStatus("加载中...");
        OkHttpUtil.post("http://api.app.example/front/device/category/list")
                .tag(this)//
                .cacheMode(CacheMode.DEFAULT)
                .upJson(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        mSVProgressHUD.dismiss();

                        // A result that is not ok only shows its message; list3 stays empty, so
                        // the next opening of the tab retries.
                        BaseData bd = JsonUtils.getData(s);
                        if (!bd.isOk()) {
                            AlertUtil.toast(ctx, bd.getMsg());
                            return;
                        }

                        ISelectTypeData obj = JsonUtils.fromJson(s, ISelectTypeData.class);
                        if (obj != null && obj.getData() != null) {
                            // An "all" entry with no id goes first; the category click handler
                            // relies on it being at position 0.
                            SelectType st = new SelectType();
                            st.setName("全部");
                            list3.add(st);
                            list3.addAll(obj.getData());
                            mAdapter3.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mSVProgressHUD.dismiss();
                        // The HUD is dismissed and the error shown; list3 stays empty, so
                        // reopening the tab retries.
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dropdown first; the activity finishes only when none is open.
        if (openId != -1) {
            ll_hide.setVisibility(View.GONE);
            setSelectText(1, openId, null);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper; the null check covers a destroy before initView has built it.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
