/*
 * Shows the signed-in user's collected news as a lazily created, pull-to-refresh list. When the
 * fragment first builds its view, it inflates the layout and gives the refresh frame and a linear
 * RecyclerView to an MVCUltraHelper. UserCollectNewsDataSource feeds that helper and
 * NewsListAdapter draws it, and the first page is requested at once. The helper is the state the
 * methods share: refresh() reloads through it once it exists, and onDestroyViewLazy releases it. A
 * Tabar passed to setTabar is only stored.
 */
package com.mellerex.home.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.adapter.NewsListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.News;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.custom.ITab;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.UserCollectNewsDataSource;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

@SuppressLint("InflateParams")
public class UserNewsCollectFragment extends LazyFragment implements RefreshEvent,ITab {

    /**
     * Stays null until onCreateViewLazy runs, which is why refresh() checks it before use.
     */
    private MVCHelper<List<News>> mvcHelper;
    private RecyclerView recyclerView;
    private View mMainView;
    Tabar tabar;

    @Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
        // main_content is passed only to get proper layout params; attachToRoot is false because
        // setContentView attaches the view.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home_new, (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        setContentView(mMainView);

        // This is a static call on MVCHelper, so it sets the load-view factory at class level
        // rather than on this helper alone.
        MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
        //得到下拉刷新控件
        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_list_view_frame);
        //得到recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recyclerView);
        //设置layoutManager 并且有多重选择 有linearlayout,Grid还有瀑布流,我这里用
        //的是linearlayout
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //实例化一个帮助类,并且设置数据和适配器
        mvcHelper = new MVCUltraHelper<>(ptrFrameLayout);
        //设置数据源
        mvcHelper.setDataSource(new UserCollectNewsDataSource());
        //设置适配器
        mvcHelper.setAdapter(new NewsListAdapter((BaseActivity) getContext(), mvcHelper));
        //加载第一页数据
        mvcHelper.refresh();
        Log.i("code：", "onCreateViewLazy");
	}

    @Override
    public void setTabar(Tabar tabar) {
        this.tabar = tabar;
        Log.i("code：", "setTabar");
    }

    /**
     * LazyFragment中的，当fragment已经被销毁了 而且 已经创建了View，
     * 会回调到这里，你可以在这里释放资源
     */
    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Releases the helper built in onCreateViewLazy once the lazily created view is torn down.
        mvcHelper.destory();
    }
    /**
     * 手动刷新列表数据
     */
    public void refresh() {
        // A refresh can be requested before the lazy view exists; in that case it does nothing.
        if (mvcHelper != null) {
            mvcHelper.refresh();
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
