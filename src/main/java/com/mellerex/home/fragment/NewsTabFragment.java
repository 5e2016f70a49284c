/*
 * Shows one discovery tab as a pull-to-refresh RecyclerView driven by an MVCHelper. setTabar must
 * be called before the lazy view is created, because onCreateViewLazy reads the tab's mark. The
 * mark selects one of two setups: a two-column staggered grid of BeautyChart items, or a linear
 * list of News items. Each setup gets a data source built from the same Tabar. The view is built
 * and first loaded in onCreateViewLazy, and the helper is released in onDestroyViewLazy.
 */
package com.mellerex.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;

import com.mellerex.home.R;
import com.mellerex.home.adapter.BeautyChartListAdapter;
import com.mellerex.home.adapter.NewsListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BeautyChart;
import com.mellerex.home.bean.News;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.custom.ITab;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.BeautyChartDataSource;
import com.mellerex.home.datasource.NewsDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 发现页的一个标签：按 Tabar.mark 加载资讯列表（文章、视频、广告），美图标签是图片瀑布流（PagesAdapter 创建）
 */
public class NewsTabFragment extends LazyFragment implements RefreshEvent, ITab {
	/** 美图标签 */
	private static final String MARK_IMG = "368";

	/**
	 * Typed with a wildcard because the two branches use different item types; only refresh and
	 * destory are called through it.
	 */
	private MVCHelper<?> mvcHelper;
	private Tabar tabar;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_new, null));
		// The factory is set with a static call, so the setting is not limited to this fragment.
		// It is made before the helpers below are built.
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
		PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
		// Putting the constant first means a null mark goes to the news branch instead of
		// throwing; a null tabar still throws here.
		if (MARK_IMG.equals(tabar.getMark())) {
			recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
			MVCHelper<List<BeautyChart>> helper = new MVCUltraHelper<>(ptrFrameLayout);
			helper.setDataSource(new BeautyChartDataSource(tabar));
			helper.setAdapter(new BeautyChartListAdapter(getContext()));
			mvcHelper = helper;
		} else {
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			MVCHelper<List<News>> helper = new MVCUltraHelper<>(ptrFrameLayout);
			helper.setDataSource(new NewsDataSource(tabar));
			// NewsListAdapter gets the helper as well as the activity. The cast assumes the host
			// activity is a BaseActivity.
			helper.setAdapter(new NewsListAdapter((BaseActivity) getActivity(), helper));
			mvcHelper = helper;
		}
		// Starts the first load as soon as the lazy view exists.
		mvcHelper.refresh();
	}

	@Override
	public void setTabar(Tabar tabar) {
		this.tabar = tabar;
	}

	@Override
	public void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Uses the helper created in onCreateViewLazy, so it relies on that method having run.
		mvcHelper.destory();
	}

	@Override
	public void setRefreshing(boolean isRefreshing) {
	}
}
