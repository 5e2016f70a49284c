/*
 * Lazily builds a pull-to-refresh list of the user's Worksite items when the fragment is first
 * shown. An MVCUltraHelper on the pull-to-refresh frame pulls from WorksiteMyListDataSource into
 * WorksiteMyListAdapter and loads once at setup. The hosting activity calls refresh() to reload,
 * and the helper is destroyed with the view.
 */
package com.mellerex.home.activity.worksite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.WorksiteMyListAdapter;
import com.mellerex.home.bean.Worksite;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.WorksiteMyListDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class WorksiteMyListFragment extends LazyFragment implements RefreshEvent{

    private RecyclerView recyclerView;
    private MVCHelper<List<Worksite>> mvcHelper;
    WorksiteMyListDataSource mDataSource;
    int page;
    private View mMainView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The parent is passed only for layout parameters. Attaching happens through
        // setContentView.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_user_job_list, (ViewGroup)getActivity().findViewById(R.id.main_content), false);
        setContentView(mMainView);
        // getArguments() must not be null here. Without a "page" entry the adapter receives 0.
        page = getArguments().getInt("page",0);
        // This is a static setter, so the factory also affects other MVCHelper instances created
        // later.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout)mMainView.findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mvcHelper = new MVCUltraHelper<>(ptr);
        mDataSource = new WorksiteMyListDataSource();
        mvcHelper.setDataSource(mDataSource);
        mvcHelper.setAdapter(new WorksiteMyListAdapter(getActivity(),page,mvcHelper));
        mvcHelper.refresh();
    }

    @Override
    public void onDestroyViewLazy() {
        // Here the superclass teardown runs before the helper is destroyed.
        super.onDestroyViewLazy();
        if (mvcHelper != null) {
            mvcHelper.destory();
            // After this, refresh() sees null and skips the reload instead of touching a destroyed
            // helper.
            mvcHelper = null;
        }
    }


    @Override
    public void setRefreshing(boolean isLoading) {

    }

    public void refresh(){
        if(mvcHelper!=null)mvcHelper.refresh();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }
}
