/*
 * Lists ExtensionUser invitation records in a pull-to-refresh RecyclerView driven by an
 * MVCUltraHelper, above a header that shows a count and a name. initView wires the frame, list,
 * data source and adapter into the helper and starts the first load. setView posts its work
 * through runOnUiThread, so it can be called from any thread. onDestroy releases the helper.
 */
package com.mellerex.home.activity.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.UserExtensionListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.ExtensionUser;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserExtensionListDataSource;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

//邀请记录
public class UserExtensionListActivity extends BaseActivity {
    private MVCHelper<List<ExtensionUser>> mvcHelper;
    private RecyclerView recyclerView;
	UserExtensionListDataSource mDataSource;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_extension_list);
        ViewUtil.setHead(this, "邀请记录");
        ViewUtil.setBackBtn(this);

        // 设置进度布局工厂
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        // 顶部下拉刷新效果
        PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // 列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        // The layout manager must be set before the helper fills the adapter, or the list shows
        // nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置下拉刷新和加载更多
        mvcHelper = new MVCUltraHelper<List<ExtensionUser>>(refreshLayout);
        // 设置数据源
        mDataSource=new UserExtensionListDataSource(this);
        // The data source is constructed with this activity, giving it a reference back to the
        // screen.
        mvcHelper.setDataSource(mDataSource);
        // 设置适配器
        mvcHelper.setAdapter(new UserExtensionListAdapter(this,0));
        // 刷新数据,开始会有进度提示
        mvcHelper.refresh();
    }

    public  void setView(String num,String name){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The views are looked up inside the posted Runnable, so the lookups run on the UI
                // thread together with the updates.
                TextView tvNumber = (TextView) findViewById(R.id.tv_number);
                TextView tvName = (TextView) findViewById(R.id.tv_name);
                View llName = findViewById(R.id.ll_name);

                // ll_name is shown only when name is non-empty; an empty name leaves its
                // visibility unchanged.
                if (!"".equals(name)){llName.setVisibility(View.VISIBLE);}

                // For example, num "3" displays as "3人" (3 people).
                tvNumber.setText(num+"人");
                tvName.setText(name);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the activity being destroyed before initView created the helper.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
