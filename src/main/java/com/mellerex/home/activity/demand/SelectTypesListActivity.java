/*
 * Two-level picker. The left list shows top-level categories loaded by SelectTypeDataSource with
 * type 1. Clicking a category fills the right list with that category's items, fetched by a POST
 * request that sends the category id as parentId. Fetched item lists are cached in map under the
 * category id as text, so returning to a category skips the request. Clicking an item returns the
 * category and item ids and names with result code 1, then finishes.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.SelectCategoryListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.ISelectTypeData;
import com.mellerex.home.bean.SelectType;
import com.mellerex.home.datasource.SelectTypeDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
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

public class SelectTypesListActivity extends BaseActivity {
    private ListView mListView;
    private ListView mListView1;
    private MVCHelper<List<SelectType>> mvcHelper;
    SelectCategoryListAdapter mAdapter1;
    SelectCategoryListAdapter mAdapter2;

    /**
     * Set by the left-list click. The right list only holds items after such a click, so an item
     * click always finds this non-null.
     */
    SelectType selectedCategory;
    SelectType selectedCategoryItem;

    List<SelectType> list = new ArrayList<>();
    List<SelectType> itemList = new ArrayList<>();
    /**
     * Item lists keyed by category id text, for example "12". An entry is added on each successful
     * load and never removed.
     */
    Map<String, List<SelectType>> map = new HashMap<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_types);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "工种选择");

        View mMainView = findViewById(R.id.ll_main);
        mvcHelper = new MVCNormalHelper<>(mMainView);
        mvcHelper.setDataSource(new SelectTypeDataSource(1));
        mvcHelper.setAdapter(new MyAdapter());
        mvcHelper.refresh();

        mListView = (ListView) mMainView.findViewById(R.id.lv_category);
        mListView1 = (ListView) mMainView.findViewById(R.id.lv_category_item);
        mAdapter1 = new SelectCategoryListAdapter(this, list);
        mAdapter2 = new SelectCategoryListAdapter(this, itemList);
        mListView.setAdapter(mAdapter1);
        mListView1.setAdapter(mAdapter2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedCategory = list.get(i);
                mAdapter1.setSelectIndex(i);
                mAdapter1.notifyDataSetChanged();

                // Concatenation turns the numeric id into the map key, matching the key that
                // loadData stores under.
                String id = selectedCategory.getId() + "";
                // The old items are dropped at once. For a cached category, select refills them
                // straight away; otherwise they stay empty until the response arrives.
                itemList.clear();
                if (!map.containsKey(id)) {
                    loadData(id);
                } else {
                    // This local list shadows the category field of the same name.
                    List<SelectType> list = map.get(id);
                    map.put(id, list);
                    select(list);
                }
            }
        });
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedCategoryItem = itemList.get(i);
                Intent intent = new Intent();
                intent.putExtra("categoryId", selectedCategory.getId());
                intent.putExtra("categoryName", selectedCategory.getName());
                intent.putExtra("categoryItemId", selectedCategoryItem.getId());
                intent.putExtra("categoryItemName", selectedCategoryItem.getName());
                setResult(1, intent);
                finish();
            }
        });
    }

    private void loadData(final String id) {
        Map<String, Object> param = new HashMap<>();
        // Asks for page 1 with a page size of 1000, so a category's items come back in one
        // request.
        param.put("size", "1000");
        param.put("parentId", id);
        param.put("page", "1");
        JSONObject p = CommonUtil.getJSONObject(param);
        mSVProgressHUD.showWithStatus("加载中...");
        OkHttpUtil.post("http://api.example/front/job/category/item/list").tag(this)
                .cacheMode(CacheMode.DEFAULT).upJson(p).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mSVProgressHUD.dismiss();
                BaseData data = JsonUtils.getData(s);
                // JsonUtils.getData reads the common response envelope first. Only an ok status is
                // parsed again as ISelectTypeData; any other status shows the server message.
                if (data.isOk()) {
                    ISelectTypeData data1 = JsonUtils.fromJson(s, ISelectTypeData.class);
                    if (data1 != null && data1.getData() != null) {
                        List<SelectType> selectTypeList = data1.getData();
                        if (selectTypeList != null) {
                            map.put(id, selectTypeList);
                            // The list is always cached but is shown only if this category is
                            // still selected. For example, after clicking category 5 and then 7, a
                            // late reply for 5 goes into map under "5" and leaves the right list
                            // for 7 untouched.
                            if (selectedCategory != null && id.equals(selectedCategory.getId() + "")) {
                                // Clearing again stops two replies for the same category, from two
                                // quick clicks, from stacking duplicate items.
                                itemList.clear();
                                select(selectTypeList);
                            }
                        }
                    }
                } else {
                    AlertUtil.toast(ctx, data.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The progress overlay is dismissed on both the success and error paths. On error
                // the toast shows the exception message.
                super.onError(call, response, e);
                mSVProgressHUD.dismiss();
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }

    /**
     * Appends to itemList, which mAdapter2 was constructed with, then redraws the right list.
     * Callers clear itemList first, so the result replaces the old items; a null list just
     * redraws.
     */
    public void select(List<SelectType> selectTypeList) {
        if (selectTypeList != null) {
            itemList.addAll(selectTypeList);
        }
        mAdapter2.notifyDataSetChanged();
    }

    class MyAdapter implements IDataAdapter<List<SelectType>> {
        private List<SelectType> mList;

        @Override
        public void notifyDataChanged(List<SelectType> newData, boolean isRefresh) {
            this.mList = newData;
            if (mList != null && mList.size() > 0) {
                mAdapter1.getmList().addAll(newData);
                mAdapter1.notifyDataSetChanged();
            }
        }

        @Override
        public List<SelectType> getData() {
            return mList;
        }

        @Override
        public boolean isEmpty() {
            return mList == null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never created the helper.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
