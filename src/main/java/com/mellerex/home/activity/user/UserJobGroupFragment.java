/*
 * Lazily builds a pull-to-refresh list of CollageJob items from UserCollageListDataSource, drawn
 * by UserCollageListAdapter. onCreateViewLazy inflates the shared list layout, sets up the
 * RecyclerView and MVCUltraHelper, configures the data source, attaches it and the adapter, and
 * starts the first load; onDestroyViewLazy releases the helper.
 */
package com.mellerex.home.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.UserCollageListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.CollageJob;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserCollageListDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class UserJobGroupFragment extends LazyFragment implements RefreshEvent {

    private View mMainView;
    private RecyclerView recyclerView;
    private MVCHelper<List<CollageJob>> mvcHelper;
    UserCollageListDataSource mDataSource;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // main_content only supplies layout params, since attach is false; setContentView attaches
        // the view.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_user_job_list,
                (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        setContentView(mMainView);
        // This static setter is shared by every MVCHelper and is called before the helper below is
        // created.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        PtrClassicFrameLayout ptrClassicFrameLayout =
                (PtrClassicFrameLayout) mMainView.findViewById(
                        R.id.rotate_header_list_view_frame);
        recyclerView =
                (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mvcHelper = new MVCUltraHelper<>(ptrClassicFrameLayout);
        mDataSource = new UserCollageListDataSource();
        // Query type 2 is set before the source is attached and refreshed, so the very first load
        // already uses it.
        mDataSource.setQueryType(2);
        //设置数据源
        mvcHelper.setDataSource(mDataSource);
        //设置适配器
        mvcHelper.setAdapter(new UserCollageListAdapter((BaseActivity) getActivity(),mvcHelper));
        //第一次加载
        mvcHelper.refresh();
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mvcHelper != null) {
            // The helper is null if the lazy view was never built; otherwise it is released here.
            mvcHelper.destory();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }
}
