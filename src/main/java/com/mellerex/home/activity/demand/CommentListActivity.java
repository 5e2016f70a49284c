/*
 * Lists all comments for the item given by the "id" extra in a pull-to-refresh RecyclerView driven
 * by an MVCHelper. The same id goes to both the data source and the adapter. The list reloads on
 * every resume, so a comment posted in CommentActivity appears on return. The comment bar opens
 * CommentActivity for a top-level comment.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellerex.home.R;
import com.mellerex.home.adapter.DemandCommentListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.CommentDemand;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.ImCircleCommentListDataSource;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class CommentListActivity extends BaseActivity {
    View ll_comment;
    private RecyclerView recyclerView;
    private MVCHelper<List<CommentDemand>> mvcHelper;
    long id;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_demand_comment_list);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "全部评论");
        id = getIntent().getLongExtra("id", 0);
        // The empty-state view factory is set on MVCHelper before the helper is built, so this
        // list shows that empty image.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory(R.mipmap.ic_empty_0, null));
        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mvcHelper = new MVCUltraHelper<>(ptrFrameLayout);
        // The data source loads comments for this id, and the adapter gets the activity and the
        // same id.
        mvcHelper.setDataSource(new ImCircleCommentListDataSource(id));
        mvcHelper.setAdapter(new DemandCommentListAdapter(this, id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume covers both the first load and returning from CommentActivity.
        mvcHelper.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the case where the helper was never created.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }

    @Override
    protected void initData() {
        ll_comment = findViewById(R.id.ll_comment);
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx,CommentActivity.class);
                intent.putExtra("id",id);
                // parentId 0 with an empty name makes CommentActivity post a top-level comment and
                // keep its default hint.
                intent.putExtra("parentId",0l);
                intent.putExtra("name","");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Makes the comment entry bar visible; it is public so other code holding this activity can
     * call it.
     */
    public void showComment(){
        ll_comment.setVisibility(View.VISIBLE);
    }
}
