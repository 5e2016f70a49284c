/*
 * Shows the job landing screen: a row of top tabs that open other job screens, and a grid of job
 * categories loaded into a scrollable layout. initView sets the layout and the tab listeners.
 * initData then calls init() first, so mScrollLayout exists before the MVC helper is built on it
 * and refreshed. The helper's data source fills the grid through dataAdapter. The custom-job tab
 * asks the server for a status flag and chooses between two screens from the answer.
 */
package com.mellerex.home.activity.job;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.JobFragment;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.adapter.JobCategoryGridListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.ScrollAbleFragment;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IBooleanData;
import com.mellerex.home.bean.JobCategory;
import com.mellerex.home.custom.MyHomeFragmentPagerAdapter;
import com.mellerex.home.custom.NoScrollGridView;
import com.mellerex.home.datasource.JobCategoryDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 找工作页面
 */
public class JobHomeActivity extends BaseActivity {

    /**
     * Created in initData and released in onDestroy; the null check there covers an activity
     * destroyed before initData ran.
     */
    private MVCHelper<List<JobCategory>> mvcHelper;
    /**
     * Assigned in init(); the MVC helper and the grid lookups in dataAdapter both depend on it
     * being set first.
     */
    private ScrollableLayout mScrollLayout;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_job_home);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "找工作");

        ll_tab_nav = (ViewGroup) findViewById(R.id.ll_tab_nav);
        for (int i = 0; i < ll_tab_nav.getChildCount(); i ++) {
            // The loop counter is copied into a final local so each anonymous listener captures
            // its own tab index.
            final int tabIndex = i;
            ll_tab_nav.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLayout(tabIndex);
                }
            });
        }
    }

    ViewGroup ll_tab_nav;
    /**
     * Index 2 opens the college list, 3 the custom-job flow, and every other index opens the job
     * list. Only index 1 adds hometown=true, which makes the list screen start with its hometown
     * filter selected.
     */
    public void openLayout(int tabIndex){
        if(tabIndex == 2){
            Intent intent = new Intent(this, CollageListActivity.class);
            startActivity(intent);
        }else if(tabIndex == 3){//定制
            // With no stored user the login screen opens; otherwise getState decides which
            // custom-job screen to show.
            if(CommonUtil.getUserInfo() == null){
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                getState();
            }
        }else{
            Intent intent = new Intent(this, JobListActivity.class);
            if(tabIndex == 1){
                intent.putExtra("hometown", true);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // Must run before the helper is constructed, because it assigns mScrollLayout, which the
        // helper wraps.
        init();
        mvcHelper = new MVCNormalHelper<List<JobCategory>>(mScrollLayout);
        mvcHelper.setDataSource(new JobCategoryDataSource());
        mvcHelper.setAdapter(dataAdapter);
        // Starts a load from JobCategoryDataSource; the result arrives in
        // dataAdapter.notifyDataChanged.
        mvcHelper.refresh();
    }

    /**
     * Keeps the last category list delivered by the helper. isEmpty is true only for null, so an
     * empty list still counts as loaded.
     */
    private IDataAdapter<List<JobCategory>> dataAdapter = new IDataAdapter<List<JobCategory>>() {

        private List<JobCategory> data;
        @Override
        public void notifyDataChanged(final List<JobCategory> data, boolean isRefresh) {
            this.data = data;
            // On every notify the grid gets a new adapter and click listener built on the list
            // just delivered.
            NoScrollGridView mGridView = (NoScrollGridView) mScrollLayout.findViewById(R.id.grid_view);
            mGridView.setAdapter(new JobCategoryGridListAdapter(ctx, data));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list given to the grid adapter, so the tapped
                    // cell maps to its category.
                    JobCategory jobcategory = data.get(position);
                    Intent intent = new Intent(JobHomeActivity.this, JobListActivity.class);
                    intent.putExtra("categoryName", jobcategory.getName());
                    intent.putExtra("categoryId", jobcategory.getId());
                    startActivity(intent);
                }
            });
            // Opens the job list with no category extras, so that screen reads categoryId as -1
            // and applies no category filter.
            TextView tv_all = (TextView) mScrollLayout.findViewById(R.id.tv_all);
            tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JobHomeActivity.this, JobListActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public boolean isEmpty() {
            return data == null;
        }

        @Override
        public List<JobCategory> getData() {
            return data;
        }
    };


    @Override
    protected void initListener() {
    }

    public void init(){
        // Finds the pager and the scrollable layout and sets up the fragment pager; the other
        // views found here are not used further in this method.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        ViewGroup ll_home_nav = (ViewGroup) findViewById(R.id.ll_home_nav);
        SliderLayout mSlider = (SliderLayout) findViewById(R.id.slider);
        PagerIndicator pager_custom_indicator = (PagerIndicator) findViewById(R.id.custom_indicator);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        initFragmentPager(viewPager, mScrollLayout);

    }

    /**
     * Shared with the page listener, which indexes it by page position to choose the scroll
     * container.
     */
    ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<>();
    public void initFragmentPager(final ViewPager viewPager, final ScrollableLayout mScrollLayout){
        JobFragment jobfragment = new JobFragment();
        fragmentList.add(jobfragment);
        viewPager.setAdapter(new MyHomeFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        // Sets the first page's container before the listener is added, so the layout has a
        // container before any page change.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Shows the progress HUD and requests the custom-job status. On an ok reply the boolean data
     * field picks the screen: true opens the custom job list and false opens the custom job form.
     * A non-ok reply shows its message.
     */
    protected void getState() {
        mSVProgressHUD.show();
        OkHttpUtil.get("http://api.jobs-app.example/front/job/custom/status")//
                .tag(this)//
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String t, Call call, Response response) {
                        // Dismissed before parsing, so the HUD closes on every success branch.
                        mSVProgressHUD.dismiss();

                        BaseData t2 = JsonUtils.getData(t);
                        if(t2.isOk(ctx)){
                            IBooleanData bean = JsonUtils.fromJson(t, IBooleanData.class);
                            boolean isCollect = bean.getData();
                            if(isCollect){
                                startActivity(new Intent(ctx, JobCustomListActivity.class));
                            }else{
                                startActivity(new Intent(ctx, JobCustomActivity.class));
                            }
                        } else {
                            AlertUtil.toast(ctx, t2.getMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or parse failures show the exception message, and the HUD is
                        // closed here as well.
                        AlertUtil.toast(ctx, e.getMessage());
                        mSVProgressHUD.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
