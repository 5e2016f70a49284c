/*
 * Shows a pull-to-refresh list of Worksite items, built lazily the first time the fragment becomes
 * visible. Setup plugs a WorksiteJoinListDataSource and a WorksiteJoinListAdapter into an
 * MVCUltraHelper bound to the pull-to-refresh frame, then starts the first load. refresh() lets a
 * host reload the list, and the helper is released together with the view.
 */
package com.mellerex.home.activity.worksite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.WorksiteJoinListAdapter;
import com.mellerex.home.bean.Worksite;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.WorksiteJoinListDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class WorksiteJoinListFragment extends LazyFragment implements RefreshEvent{

    private RecyclerView recyclerView;
    private MVCHelper<List<Worksite>> mvcHelper;
    WorksiteJoinListDataSource mDataSource;
    int page;
    private View mMainView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The view is inflated against the activity's main_content for layout parameters but not
        // attached, because setContentView attaches it.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_user_job_list, (ViewGroup)getActivity().findViewById(R.id.main_content), false);
        setContentView(mMainView);
        // Fragment arguments must be present. A missing "page" defaults to 0 and is passed to the
        // adapter.
        page = getArguments().getInt("page",0);
        // The load-view factory is set statically, so it applies to every MVCHelper created
        // afterwards, not only this one.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout)mMainView.findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mvcHelper = new MVCUltraHelper<>(ptr);
        mDataSource = new WorksiteJoinListDataSource();
        mvcHelper.setDataSource(mDataSource);
        mvcHelper.setAdapter(new WorksiteJoinListAdapter(getActivity(),page,mvcHelper));
        mvcHelper.refresh();
    }

    @Override
    public void onDestroyViewLazy() {
        // Nulling the helper turns any refresh() call after the view is gone into a no-op.
        if (mvcHelper != null) {
            mvcHelper.destory();
            mvcHelper = null;
        }
        super.onDestroyViewLazy();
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
