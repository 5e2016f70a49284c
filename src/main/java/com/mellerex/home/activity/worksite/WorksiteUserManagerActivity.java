/*
 * Lists a worksite's members through an MVCHelper on a pull-to-refresh frame, with the list
 * adapter built around that helper. Manager rights come from comparing the logged-in user's id
 * with the memberId extra, and they are handed to the adapter. Unless status is 2, they also show
 * an add button that opens the member search for this worksite. The list reloads on every resume,
 * and the helper is released in onDestroy.
 */
package com.mellerex.home.activity.worksite;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellerex.home.R;
import com.mellerex.home.adapter.WorksiteUserListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.bean.WorksiteMemberColock;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.WorksiteUserListDataSource;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 工地成员管理：成员列表，工地创建者可添加成员、长按移除成员
 */
public class WorksiteUserManagerActivity extends BaseActivity {

	private MVCHelper<List<WorksiteMemberColock>> mvcHelper;
	/**
	 * Worksite id, 0 if the extra is missing. It keys the data source, the adapter and the search
	 * screen.
	 */
	long id;
	String workName;
	long memberId;
	int status;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_worksite_user_manager);
		ViewUtil.setBackBtn(this);
		ViewUtil.setHead(this, "工地成员");

		id = getIntent().getLongExtra("id", 0);
		workName = getIntent().getStringExtra("workName");
		memberId = getIntent().getLongExtra("memberId", 0);
		status = getIntent().getIntExtra("status", 0);

		UserInfo userInfo = CommonUtil.getUserInfo();
		// 只有工地创建者可以管理成员，已完工的工地不能再添加
		boolean isManager = userInfo != null && userInfo.getId() != null && userInfo.getId().longValue() == memberId;
		// With status 2 even the manager gets no add button, although the adapter still receives
		// manager rights below.
		if (isManager && status != 2) {
			ViewUtil.setRightTextBtn(this, "添加", this);
		}

		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		PtrClassicFrameLayout pcfl = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		mvcHelper = new MVCUltraHelper<>(pcfl);
		// The adapter is given the helper itself, and it receives the manager flag, id and name
		// before the helper is attached to it.
		WorksiteUserListAdapter adapter = new WorksiteUserListAdapter(this, mvcHelper);
		adapter.setManager(isManager);
		adapter.setId(id);
		adapter.setWorkName(workName);
		mvcHelper.setDataSource(new WorksiteUserListDataSource(id));
		mvcHelper.setAdapter(adapter);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * 每次回到本页都刷新，添加成员后列表随之更新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first resume, which loads the first page.
		mvcHelper.refresh();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_right_text:
				// The search screen gets only the worksite id.
				Intent intent = new Intent(ctx, WorksiteUserSearchListActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mvcHelper.destory();
	}
}
