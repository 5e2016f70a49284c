/*
 * Lazily builds a pull-to-refresh list of ImCircle items. When the lazy fragment first creates its
 * view, it inflates the layout, sets the load-view factory, and gives a data source and an adapter
 * to an MVCUltraHelper bound to the pull frame. That helper then loads the first page. The helper
 * is destroyed with the lazy view, and refresh() reloads it from outside once it exists.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.ImCircleListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.ImCircle;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.ImCircleListDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 圈子列表
 */
@SuppressLint("InflateParams")
public class ImCircleListFragment extends LazyFragment implements RefreshEvent {

	private View mMainView;
	private RecyclerView recyclerView;
	/**
	 * Null until onCreateViewLazy runs, which is why refresh checks it before use.
	 */
	private MVCHelper<List<ImCircle>> mvcHelper;

    @Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
    	super.onCreateViewLazy(savedInstanceState);
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home_new,
                (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        // The content view must be set before the fragment's own findViewById can find the
        // RecyclerView below.
        setContentView(mMainView);
        
    	//设置加载view工厂
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
    	
    	PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_list_view_frame);
    	recyclerView=(RecyclerView)findViewById(R.id.recyclerview_recyclerView);
    	
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mvcHelper = new MVCUltraHelper<List<ImCircle>>(ptrFrame);
    	mvcHelper.setDataSource(new ImCircleListDataSource());
        // The cast requires the hosting context to be a BaseActivity; the adapter also receives
        // the helper it belongs to.
        mvcHelper.setAdapter(new ImCircleListAdapter((BaseActivity)getContext(),mvcHelper));
        // Starts the first load through the data source as soon as the lazy view exists.
        mvcHelper.refresh();
        
        Log.i("code：","onCreateViewLazy");

    }

	@Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        mvcHelper.destory();
    }

	@Override
	public void setRefreshing(boolean refreshing) {
		
	}

	public void refresh(){
		// Calls made before the lazy view is created are ignored rather than failing.
		if(mvcHelper!=null){
			mvcHelper.refresh();
		}
	}
	
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        
    }
}
