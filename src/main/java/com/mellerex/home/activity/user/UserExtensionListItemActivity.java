/*
 * Shows one user's invitation records. The "id" and "name" extras from the Intent label the screen
 * and choose which records to load. A pull-to-refresh list is loaded through MVCHelper, with
 * UserExtensionListItemDataSource feeding UserExtensionListAdapter. initView wires the helper and
 * starts the first refresh, setView fills in the headcount and name row from any thread, and
 * onDestroy releases the helper.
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
import com.mellerex.home.datasource.UserExtensionListItemDataSource;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 用户--我的邀请记录--item
 */
public class UserExtensionListItemActivity extends BaseActivity {
    private MVCHelper<List<ExtensionUser>> mvcHelper;
    private RecyclerView recyclerView;
    UserExtensionListItemDataSource mDataSource;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_extension_list_item);
        ViewUtil.setHead(this, "邀请记录");
        ViewUtil.setBackBtn(this);

        // A missing "id" extra gives 0, so the data source below receives "0"; an extra of 42
        // becomes "42" through id + "".
        Long id = getIntent().getLongExtra("id", 0L);
        String name = getIntent().getStringExtra("name");
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(name);
        // The load-view factory is set before the MVCUltraHelper is built below.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());

        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mvcHelper = new MVCUltraHelper<>(ptrFrameLayout);
        mDataSource = new UserExtensionListItemDataSource(this, id + "");
        mvcHelper.setDataSource(mDataSource);
        mvcHelper.setAdapter(new UserExtensionListAdapter(this, 1));
        // Starts the first load, so the data source and adapter must already be set on the helper.
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Posts the update to the UI thread, so it may be called from a background thread. A num of
     * "5" shows "5人". The name row is only ever made visible, never hidden, so an empty name
     * leaves it as the layout set it, while a null name counts as non-empty and shows it.
     */
    public void setView(final String num, final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tv_number = (TextView) findViewById(R.id.tv_number);
                View ll_name = findViewById(R.id.ll_name);
                if (!"".equals(name)) {
                    ll_name.setVisibility(View.VISIBLE);
                }
                tv_number.setText(num + "人");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
