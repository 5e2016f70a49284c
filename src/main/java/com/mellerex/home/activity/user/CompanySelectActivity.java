/*
 * Picker screen that shows one of two fixed option lists and returns the tapped item's name to the
 * caller. The type extra chooses the list: 0, which is also the default when the extra is absent,
 * gives the two-entry company nature list, and any other value gives the seven-entry company size
 * list. The chosen name goes back in a result Intent whose result code equals type, and then the
 * screen closes.
 */
package com.mellerex.home.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.CompanySelectTypeListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.SelectType;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanySelectActivity extends BaseActivity {
    private ListView mListView;
    List<SelectType> mList = new ArrayList<>();
    CompanySelectTypeListAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_type);
        ViewUtil.setBackBtn(this);
        // Declared final so the anonymous click listener below can use it as the result code.
        final int type = getIntent().getIntExtra("type", 0);
        long id = getIntent().getLongExtra("id", -1);
        if (type == 0) {
            ViewUtil.setHead(this, "公司性质");
            mList.add(new SelectType(0, "国企"));
            mList.add(new SelectType(1, "私企"));
        } else {
            ViewUtil.setHead(this, "公司规模");
            mList.add(new SelectType(0, "1-99人"));
            mList.add(new SelectType(1, "100-499人"));
            mList.add(new SelectType(2, "500-4999人"));
            mList.add(new SelectType(3, "5000-9999人"));
            mList.add(new SelectType(4, "10000-20000人"));
            mList.add(new SelectType(5, "20001-50000人"));
            mList.add(new SelectType(6, "50000以上"));
        }
        mListView = (ListView) findViewById(R.id.lv_listView);
        mAdapter = new CompanySelectTypeListAdapter(this);
        // The same list instance is given to the adapter, and it is not changed after this point,
        // so list positions and adapter rows stay aligned.
        mAdapter.setmList(mList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                // position indexes mList directly, which works because of the shared list above.
                // Only the name is returned; the SelectType id is not.
                SelectType obj = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", obj.getName());
                setResult(type, intent);
                finish();
            }
        });

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

}
