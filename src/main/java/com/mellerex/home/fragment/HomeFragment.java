/*
 * Builds the home screen: a pull-to-refresh scrollable layout whose header holds a banner slider,
 * shortcut entries and a tab strip, and whose body is a ViewPager of ScrollAbleFragment pages.
 * onCreateView inflates the layout, then init wires the header, pager and refresh helper, and
 * initLocation sets up the city picker. The application-wide show flag from MyApplication.getShow
 * is read separately by init, initNavView and initFragmentPager. It decides whether the first
 * pager page and its nav tab exist, so tabs and pages line up only while that flag keeps one
 * value. getCompanyState writes company state into the shared UserInfo, which the company entry's
 * click handler later reads.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.DemandActivity;
import com.mellerex.home.activity.device.DeviceHomeActivity;
import com.mellerex.home.activity.home.DeviceFragment;
import com.mellerex.home.activity.home.FriendFragment;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.activity.home.JobFragment;
import com.mellerex.home.activity.home.SafeguardWebActivity;
import com.mellerex.home.activity.home.SearchListActivity;
import com.mellerex.home.activity.job.JobHomeActivity;
import com.mellerex.home.activity.user.CompanyCreateStateActivity;
import com.mellerex.home.activity.user.CompanyJoinActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.MemberAuthenticationActivity;
import com.mellerex.home.activity.user.UserCodeActivity;
import com.mellerex.home.activity.worksite.WorksiteCardHomeActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.base.ScrollAbleFragment;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.bean.HomeInfoData;
import com.mellerex.home.bean.IData.ILoginData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.custom.MyHomeFragmentPagerAdapter;
import com.mellerex.home.custom.MyMVCUltraHelper;
import com.mellerex.home.custom.MySliderView;
import com.mellerex.home.datasource.HomeInfoDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.JsonUtils;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@SuppressLint("InflateParams")
public class HomeFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every findViewById in this class searches it, so init
     * and initLocation can only run after it is assigned.
     */
    private View mMainView;
    private ScrollableLayout mScrollLayout;

    private MVCHelper<HomeInfoData> mvcHelper;
    /**
     * Keeps only the last HomeInfoData passed in by the MVC helper. Because isEmpty always returns
     * false, the helper never treats a load as empty. No view in this class is redrawn from this
     * data.
     */
    private IDataAdapter<HomeInfoData> dataAdapter = new IDataAdapter<HomeInfoData>() {
        private HomeInfoData data;

        @Override
        public void notifyDataChanged(HomeInfoData newData, boolean requireRefresh) {
            data = newData;
        }

        @Override
        public HomeInfoData getData() {
            return data;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // class-level SuppressLint silences the lint warning for this call.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home, null);
        init();
        // Runs after init; both methods look up views in mMainView assigned above.
        initLocation();
        return mMainView;
    }


    public void init() {

        PtrClassicFrameLayout mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_list_view_frame);
        ViewPager vp = (ViewPager) mMainView.findViewById(R.id.viewpager);
        ViewGroup llNav = (ViewGroup) mMainView.findViewById(R.id.ll_home_nav);
        ViewGroup llNavHide = (ViewGroup) mMainView.findViewById(R.id.ll_home_nav_hide);
        SliderLayout sliderLayout = (SliderLayout) mMainView.findViewById(R.id.slider);
        PagerIndicator customIndicator = (PagerIndicator) mMainView.findViewById(R.id.custom_indicator);
        // The visible strip and the copy that appears once the header is scrolled away both get
        // the same handlers, so either one switches pages and both follow the selected page.
        initNavView(llNav, vp);
        initNavView(llNavHide, vp);
        initBannerView(sliderLayout, customIndicator);
        initCenterView();

        // Assigned before initFragmentPager, which registers the first page as this layout's
        // current scrollable container.
        mScrollLayout = (ScrollableLayout) mMainView.findViewById(R.id.scrollableLayout);
        initFragmentPager(vp, mScrollLayout);
        // Ties pull-to-refresh on mPtrFrame to the scroll layout; refresh() below starts the first
        // load from HomeInfoDataSource at once.
        mvcHelper = new MyMVCUltraHelper<HomeInfoData>(mPtrFrame, mScrollLayout);
        mvcHelper.setDataSource(new HomeInfoDataSource());
        mvcHelper.setAdapter(dataAdapter);
        mvcHelper.refresh();

        final View ll = mMainView.findViewById(R.id.ll);
        final TextView tv_head_alpha = (TextView) mMainView.findViewById(R.id.tv_head_alpha);
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            private int maxHeight = 0;

            @Override
            public void onScroll(int currentY, int maxY) {
                // Computed on the first scroll rather than in init because the header has no
                // height until it is laid out; the value is the header height minus 70dp converted
                // to pixels.
                if (maxHeight == 0) {
                    maxHeight = mMainView.findViewById(R.id.include_home_header).getHeight() - DensityUtil.dip2px(getActivity(), 70);
                }
                // Title alpha grows linearly with scroll distance and caps at fully opaque:
                // currentY 51 gives 51 / 255 = 0.2, and 255 or more gives 1.
                if (Math.abs(currentY) >= 255) {
                    tv_head_alpha.setAlpha(1);
                } else {
                    tv_head_alpha.setAlpha(Math.abs(currentY) / 255f);
                }
                // The sticky strip appears once scrolled past maxHeight; for example, a 600px
                // header at density 3 gives 600 - 210 = 390px.
                if (Math.abs(currentY) >= maxHeight) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
            }
        });
        // The message entry starts hidden; its handler sends signed-out users to login and
        // otherwise switches MainActivity to tab 1.
        mMainView.findViewById(R.id.ll_message).setVisibility(View.GONE);
        mMainView.findViewById(R.id.ll_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                ((MainActivity) getActivity()).clickTab(1);
            }
        });
        mMainView.findViewById(R.id.ll_qy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State and companyId are filled in by getCompanyState. A missing user or state 0
                // opens the join screen, state 1 opens the creation-status screen, and any other
                // state opens InfoWebActivity on page 1 with the company id as a string.
                UserInfo userInfo = CommonUtil.getUserInfo();
                if (userInfo == null) {
                    startActivity(new Intent(getActivity(), CompanyJoinActivity.class));
                    return;
                }
                if (userInfo.getState() == 0) {
                    startActivity(new Intent(getActivity(), CompanyJoinActivity.class));
                } else if (userInfo.getState() == 1) {
                    startActivity(new Intent(getActivity(), CompanyCreateStateActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), InfoWebActivity.class);
                    intent.putExtra("page", 1);
                    intent.putExtra("id", userInfo.getCompanyId()+"");
                    startActivity(intent);
                }
            }
        });
        mMainView.findViewById(R.id.ll_sm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), MemberAuthenticationActivity.class));
            }
        });
        mMainView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchListActivity.class));
            }
        });
        // A null show flag counts as off: the job entries are hidden and the search hint is
        // replaced.
        if (MyApplication.getApplication().getShow() == null || !MyApplication.getApplication().getShow()) {
            mMainView.findViewById(R.id.ll_zgz).setVisibility(View.GONE);
            mMainView.findViewById(R.id.ll_smqy).setVisibility(View.GONE);
            ((TextView) mMainView.findViewById(R.id.tv_search)).setHint("找老乡|找设备");
        }
    }

    /**
     * Fills fragmentList in a fixed order: JobFragment only when the show flag is true, then
     * FriendFragment and DeviceFragment. The list index therefore equals the pager position. Call
     * it once, since each call appends again.
     */
    public void initFragmentPager(ViewPager vp, final ScrollableLayout mScrollLayout) {
        if (MyApplication.getApplication().getShow() != null && MyApplication.getApplication().getShow())
            fragmentList.add(new JobFragment());
        fragmentList.add(new FriendFragment());
        fragmentList.add(new DeviceFragment());

        // Child fragment manager, so the pages are owned by this fragment rather than the
        // activity.
        vp.setAdapter(new MyHomeFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        // 设置ScrollableHelper
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the scroll layout forwarding inner scrolls to whichever page is on screen;
            // without it, the header would follow the first page only.
            @Override
            public void onPageSelected(int position) {
                // 更新当前的ScrollableContainer
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);
        // A limit of 3 covers the two or three pages, so none are destroyed when switching and
        // refresh() can reach each one.
        vp.setOffscreenPageLimit(3);
        // Loads company state when the pager is first set up; refresh() repeats the call.
        getCompanyState();
    }

    /**
     * Reloads company state and asks the FriendFragment and DeviceFragment pages to refresh; a
     * JobFragment page is skipped.
     */
    public void refresh() {
        getCompanyState();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment == null)
                    continue;
                if (fragment instanceof FriendFragment) {
                    FriendFragment friendFragment = (FriendFragment) fragment;
                    if (friendFragment != null)
                        friendFragment.refresh();
                }
                if (fragment instanceof DeviceFragment) {
                    DeviceFragment deviceFragment = (DeviceFragment) fragment;
                    if (deviceFragment != null)
                        deviceFragment.refresh();
                }
            }
        }
    }


    /**
     * Pages in pager order, filled by initFragmentPager; read by the page listener and by
     * refresh().
     */
    ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<>();

    /**
     * Adds two local image slides; the map keys are labels only. HashMap iteration order is not
     * defined, so the code does not fix the slide order. Each slide stays 6000 ms before
     * auto-cycling.
     */
    public void initBannerView(SliderLayout sliderLayout, PagerIndicator customIndicator) {
        HashMap<String, Integer> url_maps = new HashMap<String, Integer>();
        url_maps.put("1", R.mipmap.ic_banner);
        url_maps.put("2", R.mipmap.ic_banner2);
        for (String name : url_maps.keySet()) {
            MySliderView textSliderView = new MySliderView(getContext());
            textSliderView
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setCustomIndicator(customIndicator);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setDuration(6000);
        sliderLayout.startAutoCycle();
    }

    /**
     * Binds a nav strip to the pager: child i selects page i. With the show flag off or null, the
     * first tab is removed so the remaining tabs match a pager that has no JobFragment.
     */
    public void initNavView(final ViewGroup llNav, final ViewPager vp) {
        if (MyApplication.getApplication().getShow() == null || !MyApplication.getApplication().getShow()) {
            llNav.removeViewAt(0);
        }
        for (int i = 0, size = llNav.getChildCount(); i < size; i++) {
            // Final copy of the index so each click listener captures its own position.
            final int j = i;
            ((ViewGroup) llNav.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vp != null) {
                        vp.setCurrentItem(j);
                    }
                }
            });
        }

        // Each strip adds its own listener. On selection, every tab is reset to a white background
        // and hint-coloured text, and only the tab at the selected position is highlighted. Each
        // child must be a ViewGroup whose first child is a TextView.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0, size = llNav.getChildCount(); i < size; i++) {
                    ViewGroup childAt = (ViewGroup) llNav.getChildAt(i);
                    ((TextView) childAt.getChildAt(0)).setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    ((TextView) childAt.getChildAt(0)).setTextColor(getContext().getResources().getColor(R.color.main_text_hint));
                }
                // Uses the pager position directly as the child index; this relies on the tab
                // count matching the page count.
                ViewGroup childAt = (ViewGroup) llNav.getChildAt(position);
                ((TextView) childAt.getChildAt(0)).setBackgroundResource(R.drawable.border_bottom_xq);
                ((TextView) childAt.getChildAt(0)).setTextColor(getContext().getResources().getColor(R.color.main_style));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The three shortcut entries open their screens without a login check. The ll_center row must
     * have at least four children: the first two require a signed-in user, checked via
     * MyApplication rather than CommonUtil, the third switches tabs, and the fourth only shows a
     * toast.
     */
    public void initCenterView() {
        View ll_zgz = mMainView.findViewById(R.id.ll_zgz);
        View ll_zsb = mMainView.findViewById(R.id.ll_zsb);
        View ll_zlx = mMainView.findViewById(R.id.ll_zlx);
        ll_zgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), JobHomeActivity.class));
            }
        });
        ll_zsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DeviceHomeActivity.class));
            }
        });
        ll_zlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DemandActivity.class));
            }
        });

        ViewGroup llCenter = (ViewGroup) mMainView.findViewById(R.id.ll_center);
        (llCenter.getChildAt(0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApplication().getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), WorksiteCardHomeActivity.class));
            }
        });
        //安全保障
        (llCenter.getChildAt(1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApplication().getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), SafeguardWebActivity.class));
            }
        });
        //检修看板
        (llCenter.getChildAt(2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to tab 3 first, then asks the activity to select a location.
                MainActivity activity = (MainActivity) getActivity();
                activity.clickTab(3);
                activity.selectLocation();
            }
        });
        (llCenter.getChildAt(3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.toast(getActivity(), "敬请期待");
            }
        });
        // The banner image opens the user code screen, but only for signed-in users.
        mMainView.findViewById(R.id.iv_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getApplication().getUserInfo() == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), UserCodeActivity.class));
            }
        });
    }

    /**
     * Shows the stored located city's name, or a fixed default name when none is stored.
     */
    public void setLocation() {
        TextView tvLocation = (TextView) mMainView.findViewById(R.id.tv_location);

        Citys city = MyApplication.getApplication().getLocationCity();
        tvLocation.setText(city == null ? "成都" : city.getName());
    }

    /**
     * Label text captured when the picker opens; a pick sends broadcasts only if the new label
     * differs from it.
     */
    String cityName;

    /**
     * The hot-city list is built once here and reused each time the label is tapped.
     */
    public void initLocation() {
        final TextView tv_location = (TextView) mMainView.findViewById(R.id.tv_location);
        final List<HotCity> hotCities = new ArrayList<HotCity>();
        hotCities.add(new HotCity("成都", "四川", "101280601"));
        hotCities.add(new HotCity("重庆", "重庆", "101280101"));
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityName = tv_location.getText().toString();
                BDLocation location = MyApplication.getApplication().getLocation();
                // Stays null when no BDLocation is available yet, so the picker opens without a
                // located city and can be asked to locate via onLocate.
                LocatedCity locatedCity = null;
                if (location != null) {
                    locatedCity = new LocatedCity(location.getDistrict(), location.getProvince(), location.getCityCode());
                }

                CityPicker.getInstance()
                        .setFragmentManager(getChildFragmentManager())
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.CustomAnim)
                        .setLocatedCity(locatedCity)
                        .setHotCities(hotCities)    //指定热门城市
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The label is updated and CommonUtil stores the picked name. The
                                // home-refresh and location-refresh broadcasts go out only when
                                // the name changed, so picking the current city sends nothing.
                                if (data != null) {
                                    tv_location.setText(data == null ? "成都" : data.getName());
                                    CommonUtil.setCityData(data.getName());
                                    if (!tv_location.getText().toString().equals(cityName)) {
                                        Intent intent = new Intent();
                                        intent.setAction("BROADCAST_REFRESH_HOME");
                                        getActivity().sendBroadcast(intent);

                                        Intent intent1 = new Intent();
                                        intent1.setAction("BROADCAST_REFRESH_LOCATION");
                                        getActivity().sendBroadcast(intent1);
                                    }
                                }
                            }

                            // The picker's locate request runs startLocation, which reports back
                            // through locateComplete.
                            @Override
                            public void onLocate() {
                                //开始定位
                                startLocation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Polls on a background thread so waiting for a fix does not block the UI. It first asks
     * MainActivity to request permission, then checks the stored located city every 500 ms until
     * one with a non-blank name appears or 5000 ms pass, which is about ten checks. The result
     * goes back to CityPicker on the main thread.
     */
    public void startLocation() {
        new Thread() {
            public void run() {

                ((MainActivity) getActivity()).requestPermission();

                // 最多等待5秒，直到取得定位城市
                long time = System.currentTimeMillis();
                // Stays true while still waiting and becomes false once a city is found; it
                // doubles as the failure flag below.
                boolean f = true;
                while (f) {
                    if (System.currentTimeMillis() - time >= 5000)
                        break;
                    try {
                        // An interrupt is ignored, so the loop keeps polling until it finds a city
                        // or times out.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    Citys city = MyApplication.getApplication().getLocationCity();
                    // A city with a blank name counts as not yet located.
                    if (city == null || "".equals(city.getName().trim())) {
                    } else {
                        f = false;
                    }
                }

                // 132: 定位成功, 321: 定位失败；结果交给主线程的选择器
                final boolean located = !f;
                // CityPicker is updated on the main looper because locateComplete touches UI
                // state.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both a found city and a current BDLocation; every other
                        // case reports the failure placeholder.
                        if (located) {
                            BDLocation location = MyApplication.getApplication().getLocation();
                            if (location != null) {
                                LocatedCity locatedCity = new LocatedCity(location.getDistrict(), location.getProvince(), location.getCityCode());
                                CityPicker.getInstance().locateComplete(locatedCity, 132);

                            } else {
                                CityPicker.getInstance().locateComplete(new LocatedCity("定位失败", "", ""), 321);
                            }
                        } else {
                            CityPicker.getInstance().locateComplete(new LocatedCity("定位失败", "", ""), 321);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Fetches company state only for a signed-in user. The request is tagged with this fragment
     * and uses the DEFAULT cache mode.
     */
    private void getCompanyState() {
        if (CommonUtil.getUserInfo() == null) {
            return;
        }
        GetRequest request = OkHttpUtil.get("https://api.app-host.example/front/business/member/info").tag(this)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String r, Call call, Response response) {
                BaseData baseData = JsonUtils.getData(r);
                // A response that isOk rejects shows its server message and leaves UserInfo
                // unchanged.
                if (!baseData.isOk(getContext())) {
                    AlertUtil.toast(getContext(), baseData.getMsg());
                    return;
                }
                ILoginData loginData = JsonUtils.fromJson(r, ILoginData.class);
                UserInfo userInfo = CommonUtil.getUserInfo();
                // Writes state and id onto the current UserInfo object in place; the company
                // entry's handler reads them on its next click.
                if (userInfo != null && loginData != null && loginData.getData() != null) {
                    userInfo.setState(loginData.getData().getState());
                    userInfo.setCompanyId(loginData.getData().getId());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network or parse errors are shown as a toast with the exception message.
                AlertUtil.toast(getContext(), e.getMessage());
            }
        });

    }


}
