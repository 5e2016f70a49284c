package com.mellerex.home.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.UserDeviceQZListAdapter;
import com.mellerex.home.bean.Device;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserDeviceFBListDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * Device list using the same data source as UserDeviceFBFragment, switched to type 1, and shown
 * with its own adapter.
 */
public class UserDeviceQZFragment extends LazyFragment implements RefreshEvent{
    private MVCHelper<List<Device>> mvcHelper;
    private RecyclerView recyclerView;
    private View mMainView;
    UserDeviceFBListDataSource mDataSource;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The parent only supplies layout params. With attach false, setContentView adds the view.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_user_job_list, (ViewGroup)getActivity().findViewById(R.id.main_content), false);
        setContentView(mMainView);

        // 设置进度布局工厂
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        // 顶部下拉刷新效果
        PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_list_view_frame);
        // 列表
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 设置下拉刷新和加载更多
        mvcHelper = new MVCUltraHelper<List<Device>>(refreshLayout);
        // 设置数据源
        mDataSource=new UserDeviceFBListDataSource();
        // Must be set before the source is handed to mvcHelper, because the first refresh below
        // already uses it.
        mDataSource.setType(1);
        mvcHelper.setDataSource(mDataSource);
        // 设置适配器
        mvcHelper.setAdapter(new UserDeviceQZListAdapter(getActivity()));
        // 刷新数据,开始会有进度提示
        mvcHelper.refresh();
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }

    @Override
    public void setRefreshing(boolean flag) {

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }
}
