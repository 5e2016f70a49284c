/*
 * Shows a pull-to-refresh list of jobs that JobCustomListDataSource loads and HomeJobListAdapter
 * renders, and offers a header button that starts the preference steps.
 */
package com.mellerex.home.activity.job;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellerex.home.R;
import com.mellerex.home.adapter.HomeJobListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.JobCustomListDataSource;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 定制工作列表
 */
public class JobCustomListActivity extends BaseActivity {

	JobCustomListDataSource mDataSource;
	private MVCHelper<List<HomeJobList>> mvcHelper;
	private RecyclerView recyclerView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_job_custom_list);
		ViewUtil.setBackBtn(this);
		ViewUtil.setHead(this, "定制工作");
		ViewUtil.setRightBtn(this, R.mipmap.ic_dzgz, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launched without extras, so JobCustomActivity starts at step 0 with no collected
				// answers.
				startActivity(new Intent(ctx, JobCustomActivity.class));
			}
		});

		// The loading-view factory is set globally before the helper is created.
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		PtrClassicFrameLayout view = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		mvcHelper = new MVCUltraHelper<List<HomeJobList>>(view);
		mDataSource = new JobCustomListDataSource();
		mvcHelper.setDataSource(mDataSource);
		mvcHelper.setAdapter(new HomeJobListAdapter(this, mvcHelper));
		// The first page loads as soon as the screen is built.
		mvcHelper.refresh();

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
		// Teardown is handed to the helper when the screen is destroyed.
		if (mvcHelper != null) {
			mvcHelper.destory();
		}
	}
}
