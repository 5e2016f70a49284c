/*
 * Builds a pull-to-refresh list of ImCircle items the first time the fragment is shown. Pages are
 * loaded through UserFirendListDataSource created with 0 and shown by UserFirendListAdapter. The
 * MVCHelper built in onCreateViewLazy runs the loading and is destroyed with the view in
 * onDestroyViewLazy.
 */
package com.mellerex.home.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.UserFirendListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.ImCircle;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserFirendListDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 用户---工友圈列表
 */
public class UserFirendAllFragment extends LazyFragment implements RefreshEvent {
    private View mMainView;

    private MVCHelper<List<ImCircle>> mvcHelper;
    private RecyclerView recyclerView;
    UserFirendListDataSource mDataSource;

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The null check covers a view destroyed before onCreateViewLazy ever built the helper.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Inflated with attachToRoot false because setContentView adds it; main_content only
        // supplies layout parameters.
        mMainView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_user_job_list,
                        (ViewGroup) getActivity().findViewById(R.id.main_content),
                        false);
        setContentView(mMainView);
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_list_view_frame);
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mvcHelper = new MVCUltraHelper<>(ptrFrameLayout);

        // 0 selects this tab's list; UserFirendPDFragment passes 1 to the same data source.
        mDataSource = new UserFirendListDataSource(0);
        mvcHelper.setDataSource(mDataSource);
        // The cast requires the host activity to be a BaseActivity, as UserFirendListActivity is.
        mvcHelper.setAdapter(new UserFirendListAdapter((BaseActivity) getContext(), mvcHelper));
        mvcHelper.refresh();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }
}
