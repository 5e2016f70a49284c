/*
 * Shows a vertical RecyclerView of HomeNewAdapter items with sticky group headers, and a header
 * bar that fades in as the list scrolls. The scroll listener keeps a running scroll total and maps
 * it to the alpha of tv_head_alpha. It also toggles the ll view once the total passes a height
 * taken from the first child; the same ll view is handed to the adapter.
 */
package com.mellerex.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.adapter.HomeNewAdapter;
import com.mellerex.home.util.DensityUtil;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;

public class Home0Fragment extends Fragment {

    private RecyclerView mRecyclerView ;
    HomeNewAdapter mAdapter ;
    LinearLayoutManager manager;
    PowerfulStickyDecoration decoration ;
    private View mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_home_recyclerview0, container, false);
        return mMainView;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.rv);

        // 初始化LinearLayoutManager
       manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);

        // Every position after 0 gets a freshly inflated include_simple_header1 view as its 40 dp
        // group header. Position 0 gets none, and setHeaderCount(1) marks one leading item as a
        // header.
        decoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public View getGroupView(int position) {
                //根据position获取分组的View
                //解析对应的xml布局
                if (position > 0) {
                    // Each call inflates a new view, and the field keeps only the latest one.
                    groupView = getLayoutInflater().inflate(R.layout.include_simple_header1, null, false);
                    System.out.println(" getGroupViewgetGroupViewgetGroupView ======== :  -- :" + position + "  view: " + groupView.toString());
                    return groupView;
                }
                else
                    return null;
            }


            @Override
            public String getGroupName(int position) {
                return null;
            }
        }).setGroupHeight(DensityUtil.dip2px(getActivity(),40))
                .setHeaderCount(1)
                .build();
        mRecyclerView.addItemDecoration(decoration);
        final View ll=mMainView.findViewById(R.id.ll);

        mAdapter = new HomeNewAdapter(getActivity(),ll);
        mRecyclerView.setAdapter(mAdapter);

        final TextView tv_head_alpha=mMainView.findViewById(R.id.tv_head_alpha);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private  int maxHeight=0;
            private  int totalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Subtracted, so scrolling down drives the total negative; only its absolute value
                // is used below.
                totalDy -= dy;

                // Measured once, on the first scroll event, from whichever child is first on
                // screen at that moment, minus 70 dp. For example, a 600 px child at 3x density
                // gives 600 - 210 = 390 px.
                if (maxHeight==0)
                maxHeight=mRecyclerView.getChildAt(0).getHeight()-DensityUtil.dip2px(getActivity(),70);

                    System.out.println(totalDy + "==========: " + getScollYDistance()+"   maxHeight:"+maxHeight);
                // Alpha grows linearly over the first 255 px: a total of -102 gives 102 / 255 =
                // 0.4, and any total of 255 px or more gives full opacity.
                if (Math.abs(totalDy)>=255) {
                    tv_head_alpha.setAlpha(1f);
                } else {//根据偏移量动态的改变透明度
                    tv_head_alpha.setAlpha(Math.abs(totalDy) / (float) 255);
                }
                // ll is shown only while the scroll total is at least maxHeight, for example from
                // 390 px in the case above, and is hidden again when the list is scrolled back.
                if (Math.abs(totalDy) >= maxHeight) {

                    ll.setVisibility(View.VISIBLE);
                } else {

                    ll.setVisibility(View.GONE);

                }

            }

        });

    }

    View groupView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Estimates the scroll offset by assuming every item is as tall as the first visible one. For
     * example, position 2, height 300 px and top -50 px give 2 * 300 + 50 = 650. Within this class
     * it feeds only the log print in the scroll listener.
     */
    public int getScollYDistance() {
        int position = manager.findFirstVisibleItemPosition();
        View firstVisiableChildView = manager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }


}
