/*
 * Builds a tabbed page whose tabs come from a POST to the home index endpoint, sending the current
 * city. The whole view is inflated once in onCreate and returned by onCreateView. An indicator bar
 * is bound to a ViewPager through a PagesAdapter over the shared list, and loadData's success path
 * replaces that list on the UI thread and notifies the adapter. Selecting a page shows or hides
 * the search bar according to the tab's mark. setRegistLocal runs a background thread that waits
 * for tabs to arrive and then switches to the first tab whose mark contains "registLocal"; it and
 * initHome lock on the list.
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
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IHomeData;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.custom.PagesAdapter;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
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
public class FindFragment extends Fragment {
    private View mMainView;
    private IndicatorViewPager indicatorViewPager;
    public PagesAdapter pagesAdapter;
    private View rl_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the view already built in onCreate instead of inflating one here.
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_find, (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        ViewUtil.setHead(mMainView, "出门在家");
        rl_search=mMainView.findViewById(R.id.rl_search);
        Indicator indicator = mMainView.findViewById(R.id.moreviews_indicatorView);
        viewPager = mMainView.findViewById(R.id.moreviews_viewPager);
        // 设置滚动条
        indicator.setScrollBar(new ColorBar(getActivity(), ContextCompat.getColor(getActivity(), R.color.main_style), DensityUtil.dip2px(getActivity(), 2)));
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(ContextCompat.getColor(getActivity(), R.color.main_style), ContextCompat.getColor(getActivity(), R.color.text_main)));
        // Keeps up to five pages on each side of the current one alive, so nearby tab fragments
        // are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The adapter gets the same list that initHome later refills; it starts empty, so no pages
        // show until loadData succeeds.
        indicatorViewPager.setAdapter(pagesAdapter = new PagesAdapter(getChildFragmentManager(), list));

        loadData();

        mMainView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HomeSearchListActivity.class));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reset to visible first, so leaving a tab that hid the bar brings it back;
                // list.get(position) relies on the list still matching the adapter's pages.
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
    ViewPager viewPager;

    public void setRegistLocal() {


        // Polls every 300 ms instead of waiting on a signal. The readiness check comes before the
        // sleep and the timeout check after it, so if tabs never arrive the loop gives up after
        // the 17th sleep, at about 5100 ms, the first check past 5000 ms.
        new Thread() {
            public void run() {
                try {
                    long s = System.currentTimeMillis();
                    while (true) {
                        if (viewPager != null && list.size() != 0) {
                            break;
                        } else {
                            Thread.sleep(300);
                        }
                        if (System.currentTimeMillis() - s > 5000) {
                            return;
                        }
                    }


                    // The lock is held during the scan so initHome cannot clear and refill the
                    // list mid-loop. The match is a substring test, so the first tab whose mark
                    // contains "registLocal" anywhere is chosen. If no tab matches, the thread
                    // ends without changing the page. Any exception, such as a null mark or a
                    // detached activity, also ends it with no change.
                    synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getMark().indexOf("registLocal") != -1) {
                            final int index = i;
                            // setCurrentItem touches the view, so it is posted to the UI thread;
                            // the index is copied to a final local for the Runnable.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(index);

                                }
                            });
                            return;
                        }
                    }
                    }
                } catch (Exception e) {
                }
            }

        }.start();


    }


    private void initHome(final IHomeData data) {

        // The try covers getActivity() returning null once the fragment is detached; that
        // exception is swallowed and the response is dropped.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the same lock as setRegistLocal; the adapter is notified after the lock
                    // is released, still on the UI thread.
                    synchronized (list) {
                        list.clear();
                        list.addAll(data.getData().getTags());
                    }
                    pagesAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e){

        }
    }


    public void loadData() {

        Map<String, Object> map = new HashMap<>();
        // Falls back to a fixed default city name when no location city is known.
        if (MyApplication.getApplication().getLocationCity()!=null){
            map.put("city", MyApplication.getApplication().getLocationCity().getName());
        }else {
            map.put("city", "成都");
        }

        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        // Tagged with this fragment so the request can be cancelled by tag; the map built above
        // becomes the JSON body.
        PostRequest request = OkHttpUtil.post("https://api.example/front/home/index")//

                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData base = JsonUtils.getData(s);
                // A response that fails isOk shows its message as a toast and stops here; only a
                // passing one is parsed a second time as IHomeData.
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
                // Network or parse errors surface only as a toast of the exception message; the
                // tab list stays as it was.
                AlertUtil.toast(getActivity(), e.getMessage());
            }
        });
    }
}
