package com.mellerex.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.mellerex.home.R;
import com.mellerex.home.adapter.NewsListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.News;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.custom.ITab;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.NewsDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 发现页的一个标签：按 Tabar.mark 加载资讯列表（PagesAdapter 创建）
 */
public class NewsTabFragment extends LazyFragment implements RefreshEvent, ITab {

	private MVCHelper<List<News>> mvcHelper;
	private Tabar tabar;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_new, null));
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mvcHelper = new MVCUltraHelper<>(ptrFrameLayout);
		mvcHelper.setDataSource(new NewsDataSource(tabar));
		mvcHelper.setAdapter(new NewsListAdapter((BaseActivity) getActivity(), mvcHelper));
		mvcHelper.refresh();
	}

	@Override
	public void setTabar(Tabar tabar) {
		this.tabar = tabar;
	}

	@Override
	public void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		mvcHelper.destory();
	}

	@Override
	public void setRefreshing(boolean isRefreshing) {
	}
}
