/*
 * Home tab fragment that lists devices with an MVCSwipeRefreshHelper, HomeDeviceListDataSource and
 * HomeDeviceListAdapter. The swipe gesture is turned off, so data loads only through refresh():
 * once when the view is created, and afterwards whenever the host calls it. getScrollableView
 * hands the RecyclerView to ScrollableHelper so an outer scrollable layout can coordinate with it.
 * The helper is destroyed together with the view.
 */
package com.mellerex.home.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.HomeDeviceListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.ScrollAbleFragment;
import com.mellerex.home.bean.Device;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.HomeDeviceListDataSource;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;

import java.util.List;

public class DeviceFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private View mMainView;

    private MVCHelper<List<Device>> mvcHelper;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_home_tab, container, false);

        init();

        return mMainView;
    }

    public void init() {
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());

        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.swipeRefreshLayout);
        // The user cannot pull to refresh; the layout only backs the helper, and reloads come from
        // refresh().
        swipeRefreshLayout.setEnabled(false);
        mvcHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        mvcHelper.setDataSource(new HomeDeviceListDataSource());
        // The host context is cast to BaseActivity, so this fragment must live in a BaseActivity.
        // The adapter receives the helper as well.
        mvcHelper.setAdapter(new HomeDeviceListAdapter((BaseActivity) getContext(), mvcHelper));

        mvcHelper.refresh();
    }

    public void refresh() {
        // mvcHelper is created in init from onCreateView, so this is only usable while the view
        // exists.
        mvcHelper.refresh();
    }

    @Override
    public View getScrollableView() {
        // ScrollableHelper checks this view to decide whether the list is scrolled to its top.
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mvcHelper.destory();
    }
}
