/*
 * Fragment that lists devices from DeviceListDataSource with type 1 in a RecyclerView, loaded
 * through an MVCSwipeRefreshHelper into DeviceQZListAdapter. It serves as a ScrollableContainer by
 * exposing that RecyclerView to the host's ScrollableLayout. The helper is built in each
 * onCreateView and destroyed in onDestroyView, and refresh lets the host reload the list in
 * between.
 */
package com.mellerex.home.activity.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.DeviceQZListAdapter;
import com.mellerex.home.base.ScrollAbleFragment;
import com.mellerex.home.bean.Device;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.DeviceListDataSource;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;

import java.util.List;

public class DeviceQZFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private View mMainView;
    DeviceListDataSource mDataSource;
    private MVCHelper<List<Device>> mvcHelper;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_home_tab, container, false);
        init();
        return mMainView;
    }

    public void init() {
        // Static setter on MVCHelper, called before the helper below is created.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);

        mvcHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);

        mDataSource = new DeviceListDataSource();
        mDataSource.setType(1);
        mvcHelper.setDataSource(mDataSource);
        mvcHelper.setAdapter(new DeviceQZListAdapter(getActivity()));
        mvcHelper.refresh();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Call only between onCreateView and onDestroyView, because mvcHelper is created in init and
     * destroyed along with the view.
     */
    public void refresh(){
        mvcHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // init builds a new helper on the next onCreateView.
        mvcHelper.destory();
    }
}
