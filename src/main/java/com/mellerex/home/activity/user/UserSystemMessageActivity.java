/*
 * Lists the user's system messages in a pull-to-refresh RecyclerView. initView builds an
 * MVCUltraHelper from the refresh frame, a UserMessageListDataSource and a UserMessageListAdapter,
 * then loads the first page at once. onDestroy releases the helper. The data source is also kept
 * in a field.
 */
package com.mellerex.home.activity.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.UserMessageListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.UserMessage;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserMessageListDataSource;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 系统消息ac
 */
public class UserSystemMessageActivity extends BaseActivity {
    UserMessageListDataSource mDataSource;
    private MVCHelper<List<UserMessage>> mvcHelper;

    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_message);
        ViewUtil.setHead(this, "系统消息");
        ViewUtil.setBackBtn(this);

        // This is a static call on MVCHelper, so it sets the load-view factory at class level, the
        // same way the news fragment does.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        //得到下拉刷新控件
        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        //得到recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        //设置layoutManager 并且有多重选择 有linearlayout,Grid还有瀑布流,我这里用
        //的是linearlayout
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //实例化一个帮助类,并且设置数据和适配器
        mvcHelper = new MVCUltraHelper<List<UserMessage>>(ptrFrameLayout);
        //设置数据源
        mDataSource = new UserMessageListDataSource();
        mvcHelper.setDataSource(mDataSource);
        //设置适配器
        mvcHelper.setAdapter(new UserMessageListAdapter(this));
        //加载第一页数据
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when initView never created the helper.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }

}
