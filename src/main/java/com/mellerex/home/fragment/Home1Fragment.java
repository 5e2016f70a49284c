/*
 * Builds the home tab page: an indicator bar over a ViewPager whose tabs come from the home index
 * endpoint for the current city, plus a refresh of the stored user profile. onCreate inflates the
 * view once, binds PagesAdapter to the shared tab list, and then starts loadData and initInfo.
 * Both requests are tagged with the fragment, so onDestroy cancels any that are still running. The
 * tab list is replaced on the UI thread when tabs arrive, and selecting a page shows or hides the
 * search bar according to the tab's mark.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.HomeSearchListActivity;
import com.mellerex.home.base.API;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IHomeData;
import com.mellerex.home.bean.IData.ILoginData;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.custom.PagesAdapter;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class Home1Fragment extends Fragment {

    private View mMainView;
    private IndicatorViewPager indicatorViewPager;
    public PagesAdapter pagesAdapter;
    private View rl_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already built in onCreate rather than inflating one here.
        return mMainView;
    }

    @Override
    public void onDestroy() {
        // Cancels the requests from loadData and initInfo, which are both tagged with this
        // fragment, before the superclass teardown.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_home1, (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        ViewUtil.setHead(mMainView, "出门在家");
        rl_search=mMainView.findViewById(R.id.rl_search);
        Indicator indicator = mMainView.findViewById(R.id.moreviews_indicatorView);
        ViewPager viewPager = mMainView.findViewById(R.id.moreviews_viewPager);
        // 设置滚动条
        indicator.setScrollBar(new ColorBar(getActivity(), ContextCompat.getColor(getActivity(), R.color.main_style), DensityUtil.dip2px(getActivity(), 2)));
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(ContextCompat.getColor(getActivity(), R.color.main_style), ContextCompat.getColor(getActivity(), R.color.text_main)));
        // Keeps up to five pages on each side of the current one alive, so nearby tab fragments
        // are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The list starts empty, so no pages appear until loadData succeeds; the adapter gets the
        // same list that initHome refills.
        indicatorViewPager.setAdapter(pagesAdapter = new PagesAdapter(getChildFragmentManager(), list));
        // Both requests start here without waiting on each other, so their callbacks can arrive in
        // either order.
        loadData();
        initInfo();

        mMainView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                startActivity(new Intent(getActivity(),HomeSearchListActivity.class));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reset to visible first, so leaving a tab that hid the bar brings it back;
                // list.get(position) assumes the list still matches the adapter's pages.
                rl_search.setVisibility(View.VISIBLE);
                Tabar tabar=list.get(position);
                if ("365".equals(tabar.getMark())){
                    rl_search.setVisibility(View.GONE);
                }else  if ("369".equals(tabar.getMark())){
                    rl_search.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    List<Tabar> list = new ArrayList<Tabar>();

    /**
     * Does nothing once the fragment is no longer attached to an activity. The list is replaced
     * and the adapter notified on the UI thread.
     */
    private void initHome(final IHomeData data) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refilled in place rather than reassigned, so the object handed to PagesAdapter
                // and read by onPageSelected stays the same one.
                list.clear();
                list.addAll(data.getData().getTags());

                pagesAdapter.notifyDataSetChanged();

            }
        });
    }

    private void loadData() {

        Map<String, Object> map = new HashMap<>();

        // Falls back to a fixed default city name when no location city is known.
        if (MyApplication.getApplication().getLocationCity()!=null){
            map.put("city", MyApplication.getApplication().getLocationCity().getName());
        }else {
            map.put("city", "成都");
        }
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        // The city map becomes the JSON body, and the tag is what onDestroy cancels by.
        PostRequest request = OkHttpUtil.post("https://api.example/front/home/index")//

                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData base = JsonUtils.getData(s);
                // A failing response is shown as a toast and dropped; only a passing one is parsed
                // again as IHomeData.
                if (!base.isOk(getActivity())) {
                    AlertUtil.toast(getActivity(), base.getMsg());
                    return;
                }

                IHomeData data = JsonUtils.fromJson(s, IHomeData.class);
                initHome(data);




            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Errors show only the exception message; the current tabs are kept.
                AlertUtil.toast(getActivity(), e.getMessage());
            }
        });
    }
    public void initInfo() {
        // Returns without any request when loadFileData finds nothing stored under
        // API.FILE_USER_INFO.
        if (CommonUtil.loadFileData(getActivity(),API.FILE_USER_INFO) == null) {
            return;
        }
        // No body is sent; unlike loadData, there is no upJson call here.
        PostRequest request = OkHttpUtil.post("https://api.example/front/member/detail/info")//
                .tag(this)
                .cacheMode(CacheMode.DEFAULT);


        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData base = JsonUtils.getData(s);
                if (!base.isOk(getActivity())) {
                    AlertUtil.toast(getActivity(), base.getMsg());
                    return;
                }
                ILoginData loginData = JsonUtils.fromJson(s, ILoginData.class);
                UserInfo data = loginData.getData();
                // The fetched profile takes the access token from the current in-memory user info,
                // so getUserInfo() must be non-null here. Copying it before both saves keeps the
                // token in memory and in the file.
                data.setAccessToken(MyApplication.getApplication().getUserInfo().getAccessToken());

                MyApplication.getApplication().setUserInfo(data);
                // Writes to the same file checked at the top of this method, so a later call still
                // finds stored user info and fetches again.
                CommonUtil.saveFileData(getActivity(), data, API.FILE_USER_INFO);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the stored profile is left unchanged, and only the exception message
                // is shown.
                AlertUtil.toast(getActivity(), e.getMessage());
            }
        });
    }
}
