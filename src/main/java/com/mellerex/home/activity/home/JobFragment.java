/*
 * Shows the home job list in a RecyclerView placed inside a scrollable container layout. An
 * MVCSwipeRefreshHelper ties HomeJobListDataSource to HomeJobListAdapter, loads the first data as
 * soon as the view is built, and is destroyed together with the view.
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
import com.mellerex.home.adapter.HomeJobListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.ScrollAbleFragment;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.HomeJobListDataSource;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;

import java.util.List;

public class JobFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private MVCHelper<List<HomeJobList>> mvcHelper;
    private RecyclerView recyclerView;
    private View mMainView;
    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_home_tab, container, false);
        init();
        return mMainView;
    }
    public void init() {
        // The load-view factory is set on MVCHelper as a whole, not on this helper, so it applies
        // to helpers created after this call.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        recyclerView = (RecyclerView) mMainView.findViewById(R.id.recyclerview_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout= (SwipeRefreshLayout)mMainView. findViewById( R.id.swipeRefreshLayout );
        // Pull-to-refresh is switched off; data still loads through the helper's refresh() call
        // below.
        swipeRefreshLayout.setEnabled(false);
        mvcHelper= new MVCSwipeRefreshHelper<List<HomeJobList>>(swipeRefreshLayout);
        mvcHelper.setDataSource(new HomeJobListDataSource());
        // The adapter casts the host context to BaseActivity, so this fragment has to be attached
        // to one.
        mvcHelper.setAdapter(new HomeJobListAdapter((BaseActivity)getContext(),mvcHelper));
        mvcHelper.refresh();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper together with the view; if the view is recreated, onCreateView
        // builds a new one.
        mvcHelper.destory();
    }
}
