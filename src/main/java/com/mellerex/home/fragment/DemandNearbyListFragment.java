/*
 * Shows a pull-to-refresh list of nearby demands, built when the lazy fragment first creates its
 * view. An MVCUltraHelper ties the pull-to-refresh frame to a DemandNearbyListDataSource and a
 * DemandNearbyListAdapter, and it loads the first page at once. refresh() lets other code reload
 * the list later, and the helper is destroyed together with the view.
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
import com.mellerex.home.adapter.DemandNearbyListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.DemandNearbyList;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.DemandNearbyListDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

@SuppressLint("InflateParams")
public class DemandNearbyListFragment extends LazyFragment implements RefreshEvent  {
    /** 布局视图 */
    private View mMainView;
  
    /**  recyclerView*/
    private RecyclerView recyclerView;
    private MVCHelper<List<DemandNearbyList>> mvcHelper;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The activity's main_content view supplies only layout parameters; with attachToRoot
        // false the inflated layout is attached through setContentView below instead.
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_home_new, (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        setContentView(mMainView);
        

        // Set through the class rather than an instance, and before the helper is built.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_list_view_frame);

        recyclerView=(RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter takes the helper in its constructor, so the helper must exist first. Both
        // the data source and the adapter must be set before refresh() below.
        mvcHelper = new MVCUltraHelper<List<DemandNearbyList>>(ptrFrame);
        mvcHelper.setDataSource(new DemandNearbyListDataSource());
        mvcHelper.setAdapter(new DemandNearbyListAdapter((BaseActivity) getContext(), mvcHelper));


     // init 下拉刷新，上拉加载更多

        mvcHelper.refresh();

        Log.i("code：","onCreateViewLazy");


    }

    @Override
    public void setRefreshing(boolean setRefreshing) {
    }


    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        mvcHelper.destory();
    }

    /**
     * mvcHelper stays null until onCreateViewLazy has run, so a call made before the view exists
     * does nothing.
     */
    public void refresh(){
        if (mvcHelper!=null){
            mvcHelper.refresh();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }
}
