/*
 * Shows every comment on one news item in a pull-to-refresh list that an MVCHelper drives. The
 * data source is built with the item id, and the adapter gets both id and categoryId. The list
 * reloads on each onResume, so returning from the compose screen shows a newly posted comment.
 * Tapping ll_comment opens CommentNewsActivity for a top-level comment. The helper is destroyed in
 * onDestroy.
 */
package com.mellerex.home.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellerex.home.R;
import com.mellerex.home.adapter.CommentNewsListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.CommentDemand;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.CommentNewsListDataSource;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class CommentNewsListActivity extends BaseActivity {

    private MVCHelper<List<CommentDemand>> mvcHelper;
    private RecyclerView recyclerView;

    long id;
    long categoryId;
    View ll_comment;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_demand_comment_list);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "全部评论");

        // The extras are read here, before the helper is built, because the data source and
        // adapter are created with them.
        id = getIntent().getLongExtra("id", 0);
        categoryId = getIntent().getLongExtra("categoryId", 0);

        // The load-view factory is set through a static call, so it applies to every MVCHelper
        // created afterwards, not only to this one.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());

        PtrClassicFrameLayout pcfl = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mvcHelper = new MVCUltraHelper<>(pcfl);
        mvcHelper.setDataSource(new CommentNewsListDataSource(id));
        mvcHelper.setAdapter(new CommentNewsListAdapter(this, id, categoryId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first, so the initial load also comes from here.
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ll_comment = findViewById(R.id.ll_comment);
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, CommentNewsActivity.class);
                intent.putExtra("id",id);
                // Passed as 0L so it is stored as a long; getLongExtra would return its default
                // for an int extra.
                intent.putExtra("parentId",0L);
                intent.putExtra("categoryId",categoryId);
                intent.putExtra("name","");
                startActivity(intent);
            }
        });
    }

    /**
     * ll_comment is assigned in initData, so this must not be called before that runs.
     */
    public void showComment() {
        ll_comment.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
