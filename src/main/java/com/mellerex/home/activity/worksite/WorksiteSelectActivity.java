/*
 * Lets the user pick one value from a fixed option list chosen by the "type" intent extra, then
 * returns it to the caller. initView sets the header and fills mList for types 2, 3, 6, 8 and 9.
 * Any other type sets no header and leaves the list empty, so nothing can be picked. Tapping a row
 * sends back the item's id and name, using the type itself as the result code so the caller can
 * tell which picker answered.
 */
package com.mellerex.home.activity.worksite;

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

public class WorksiteSelectActivity extends BaseActivity {
    private ListView mListView;
    CompanySelectTypeListAdapter mAdapter;
    List<SelectType> mList = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_type);
        ViewUtil.setBackBtn(this);
        int type = getIntent().getIntExtra("type",0);
        getIntent().getLongExtra("id",-1);
        // Each branch sets its own header title before adding its options. Types 6 and 8 share a
        // single list.
        if(type==2){
            ViewUtil.setHead(this,"施工人数");
            mList.add(new SelectType(100,"100人"));
            mList.add(new SelectType(200,"200人"));
            mList.add(new SelectType(500,"500人"));
            mList.add(new SelectType(1000,"1000人"));
            mList.add(new SelectType(2000,"2000人"));
            mList.add(new SelectType(5000,"5000人"));
            mList.add(new SelectType(10000,"10000以上"));
        }else if(type==3){
            ViewUtil.setHead(this,"建筑面积");
            // Here ids are indexes from 0 to 4. In the other lists the id equals the number in the
            // label, except the last delay entry, which uses 0.
            mList.add(new SelectType(0,"1-5000平米"));
            mList.add(new SelectType(1,"5000-10000平米"));
            mList.add(new SelectType(2,"1-2万平米"));
            mList.add(new SelectType(3,"2-5万平米"));
            mList.add(new SelectType(4,"5万平米以上"));
        }else if(type==6||type==8){
            ViewUtil.setHead(this,"延迟时间");
            mList.add(new SelectType(5,"5分钟"));
            mList.add(new SelectType(10,"10分钟"));
            mList.add(new SelectType(20,"20分钟"));
            mList.add(new SelectType(30,"30分钟"));
            mList.add(new SelectType(60,"60分钟"));
            mList.add(new SelectType(0,"不延迟"));
        }else if(type==9){
            ViewUtil.setHead(this,"签到范围");
            mList.add(new SelectType(100,"100米"));
            mList.add(new SelectType(200,"200米"));
            mList.add(new SelectType(300,"300米"));
            mList.add(new SelectType(400,"400米"));
            mList.add(new SelectType(500,"500米"));
            mList.add(new SelectType(600,"600米"));
        }
        mListView = (ListView) findViewById(R.id.lv_listView);
        mAdapter = new CompanySelectTypeListAdapter(this);
        mAdapter.setmList(mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly. This lines up because the adapter was given
                // this same list.
                SelectType item = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("id",item.getId());
                intent.putExtra("name",item.getName());
                // For example, type 3 with the second row tapped returns result code 3 with id 1
                // and the 5000-10000 name.
                setResult(type,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
