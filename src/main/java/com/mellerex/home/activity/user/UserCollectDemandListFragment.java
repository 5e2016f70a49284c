/*
 * Lazily builds a pull-to-refresh list of collected demand entries. onCreateViewLazy inflates the
 * layout, wires a RecyclerView and a pull-down frame into an MVCUltraHelper, gives it a data
 * source and adapter, and starts the first load. The helper is then shared by refresh, which
 * onResumeLazy calls on every resume, and by onDestroyViewLazy, which releases it. The adapter
 * casts the host context to BaseActivity, so the fragment must live in a BaseActivity or creation
 * throws ClassCastException.
 */
package com.mellerex.home.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.DemandHomeListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserCollectDemandDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

@SuppressLint("InflateParams")
public class UserCollectDemandListFragment extends LazyFragment implements RefreshEvent {
	private MVCHelper<List<HomeJobList>> mvcHelper;
	private RecyclerView recyclerView;
	private View mMainView;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		// main_content is passed only to build layout params; attachToRoot false leaves attaching
		// to setContentView.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home_new, (ViewGroup)getActivity().findViewById(R.id.main_content), false);
		setContentView(mMainView);

		// 设置进度布局工厂
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		// 顶部下拉刷新效果
		PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_list_view_frame);
		// 列表
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
		// A RecyclerView lays out nothing without a layout manager, so this must be set before the
		// helper fills the adapter.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// 设置下拉刷新和加载更多
		mvcHelper = new MVCUltraHelper<List<HomeJobList>>(refreshLayout);
		// 设置数据源
		mvcHelper.setDataSource(new UserCollectDemandDataSource("510100"));
		// 设置适配器
		mvcHelper.setAdapter(new DemandHomeListAdapter((BaseActivity) getContext(), mvcHelper));
		// 刷新数据,开始会有进度提示
		mvcHelper.refresh();
		Log.i("code：", "onCreateViewLazy");
	}

	@Override
	public void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Releases the helper built in onCreateViewLazy.
		mvcHelper.destory();
	}

	public void refresh() {
		// The helper stays null until onCreateViewLazy has run, so a refresh requested before that
		// is ignored.
		if (mvcHelper != null) {
			mvcHelper.refresh();
		}
	}

	@Override
	public void setRefreshing(boolean flag) {

	}
	
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Reloads the list each time the fragment resumes, through the null-guarded refresh.
		this.refresh();
	}

}
