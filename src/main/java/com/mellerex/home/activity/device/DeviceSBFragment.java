/*
 * Home tab fragment listing devices for the location city, loaded through an MVCHelper tied to a
 * SwipeRefreshLayout whose pull gesture is turned off, so the list reloads only when the view is
 * built or refresh() is called. It hands its RecyclerView to the enclosing scrollable layout as
 * its scrollable view.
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
import com.mellerex.home.adapter.DeviceListAdapter;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.base.ScrollAbleFragment;
import com.mellerex.home.bean.Device;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.DeviceListDataSource;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;

import java.util.List;

/**
 * 首页-设备
 */
public class DeviceSBFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {

    private View mMainView;

    private RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    private MVCHelper<List<Device>> mvcHelper;

    DeviceListDataSource mDataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_home_tab, container, false);
        init();
        return mMainView;
    }

    public void init() {
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        // find view
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);

        mvcHelper = new MVCSwipeRefreshHelper<List<Device>>(swipeRefreshLayout);


        mDataSource = new DeviceListDataSource();
        // The city filter is set only when a location city is known; otherwise the source is
        // queried without one.
        if (MyApplication.getApplication().getLocationCity() != null) {
            mDataSource.setCity(MyApplication.getApplication().getLocationCity().getName());//根据城市查询
        }

        mvcHelper.setDataSource(mDataSource);
        // set adapter

        mvcHelper.setAdapter(new DeviceListAdapter(getActivity(), 0));

        // 刷新
        mvcHelper.refresh();

    }

    /**
     * Reloads with the data source's current settings; mvcHelper exists only after onCreateView
     * has run init.
     */
    public void refresh() {
        mvcHelper.refresh();
    }

    /**
     * Lets the enclosing scrollable layout coordinate its own scrolling with this RecyclerView.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper along with the view; init builds a new one if the view is created
        // again.
        mvcHelper.destory();
    }
}
