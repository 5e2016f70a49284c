/*
 * Shows a single-choice list of types and returns the picked one to the caller. The launching
 * intent's "type" extra (default 0) sets the header title and is passed to SelectTypeDataSource,
 * while "id" (default -1) marks the preselected entry. MVCNormalHelper loads the data, and its
 * MyAdapter appends each loaded batch into SelectTypeListAdapter, which the ListView shows. The
 * save button reads the adapter's selection and finishes with that entry's id and name.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.SelectTypeListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.SelectType;
import com.mellerex.home.datasource.SelectTypeDataSource;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeListActivity extends BaseActivity {
    private ListView mListView;
    private MVCHelper<List<SelectType>> mvcHelper;
    SelectTypeListAdapter mAdapter;
    ArrayList<String> imgList;
    private ViewPager mPager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_type);
        ViewUtil.setBackBtn(this);
        final int type = getIntent().getIntExtra("type", 0);
        long id = getIntent().getLongExtra("id", -1);
        if (type == 0) {
            ViewUtil.setHead(this, "工种类别");
        } else {
            ViewUtil.setHead(this, "工程类别");
        }

        ViewUtil.setRightTextBtn(this, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving with nothing selected only shows a toast and keeps the screen open.
                SelectType data = mAdapter.getSelectData();
                if (data == null) {
                    AlertUtil.toast(SelectTypeListActivity.this, "请选择");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("id", data.getId());
                intent.putExtra("name", data.getName());
                // The result code carries the type, so a caller that launched with type 0 receives
                // code 0, the same value as Activity.RESULT_CANCELED.
                setResult(type, intent);
                finish();
            }
        });

        View mMainView = findViewById(R.id.ll_main);
        mvcHelper = new MVCNormalHelper<>(mMainView);
        mvcHelper.setDataSource(new SelectTypeDataSource(type));
        mvcHelper.setAdapter(new SelectTypeListActivity.MyAdapter());
        mvcHelper.refresh();

        mListView = (ListView) mMainView.findViewById(R.id.lv_listView);
        mAdapter = new SelectTypeListAdapter(this);
        mAdapter.setmSelect(id);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    /**
     * Bridges the helper's loads to mAdapter: each non-empty batch is appended to the adapter's
     * list whatever isRefresh says. A null or empty batch leaves the list as it was.
     */
    class MyAdapter implements IDataAdapter<List<SelectType>> {
        private List<SelectType> mList;

        @Override
        public void notifyDataChanged(List<SelectType> newData, boolean isRefresh) {
            this.mList = newData;
            if (mList != null && mList.size() > 0) {
                mAdapter.getmList().addAll(newData);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public List<SelectType> getData() {
            return mList;
        }

        /**
         * Only null counts as empty, so an empty result list is reported to the helper as data.
         */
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
