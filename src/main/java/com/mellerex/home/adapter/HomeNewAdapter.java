/*
 * Feeds a RecyclerView with exactly two rows: row 0 is a header with an auto-cycling image slider
 * and three shortcuts that each start an activity, and row 1 holds a ViewPager of three fragments.
 * getItemViewType maps position 0 to view type 0 and every other position to 1, and both
 * onCreateViewHolder and onBindViewHolder branch on that same split, so the casts in
 * onBindViewHolder match the holder that was created. Binding row 1 wires the tab labels in that
 * row and in the supplied hideView to the same pager, so either set of labels switches pages and
 * both show the same highlighted tab.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.DemandActivity;
import com.mellerex.home.activity.device.DeviceHomeActivity;
import com.mellerex.home.activity.home.DeviceFragment;
import com.mellerex.home.activity.home.JobFragment;
import com.mellerex.home.activity.job.JobHomeActivity;
import com.mellerex.home.custom.MyFragmentPagerAdapter;
import com.mellerex.home.custom.MySliderView;
import com.mellerex.home.fragment.DemandNearbyListFragment;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeNewAdapter extends RecyclerView.Adapter {
    /**
     * Must be a FragmentActivity because its support FragmentManager hosts the pager's fragments;
     * it is also the context used to start activities and read colors.
     */
    public FragmentActivity mContext;
    /**
     * Set as a side effect of creating the type-1 holder in onCreateViewHolder, so it stays null
     * until the pager row has been created.
     */
    public ViewPager mViewPager;

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    public void setmViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    /**
     * hideView is stored as given and is only read in type1, where it must contain the three tab
     * TextViews; a null value fails there when findViewById is called on it.
     */
    public HomeNewAdapter(FragmentActivity content, View hideView) {
        mContext = content;
        this.hideView = hideView;
    }

    public View hideView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0 (see getItemViewType); any other type inflates
        // the pager row and records its ViewPager in mViewPager.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_simple_header, parent, false);
            return new HomeNewAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_recyclerview1, parent, false);
            mViewPager = (ViewPager) view.findViewById(R.id.easy_vp);
            return new HomeNewAdapter.ViewHolder1(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on position rather than on the holder's type, which stays correct only while
        // getItemViewType keeps mapping position 0 to type 0.
        if (position == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            type0(viewHolder, position);
        } else {
            ViewHolder1 viewHolder = (ViewHolder1) holder;
            type1(viewHolder, position);
        }
    }


    private void type1(ViewHolder1 viewHolder, int position) {
        ViewPager easyVP = viewHolder.easyVP;
        ViewGroup.LayoutParams layoutParams = easyVP.getLayoutParams();
        // The list order fixes the page indices that initGroupView relies on: 0 is JobFragment, 1
        // DemandNearbyListFragment, 2 DeviceFragment.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new JobFragment());
        list.add(new DemandNearbyListFragment());
        list.add(new DeviceFragment());

        easyVP.setAdapter(new MyFragmentPagerAdapter(mContext.getSupportFragmentManager(), list));
        // With only three pages, a limit of 3 keeps every page attached, so switching tabs does
        // not tear down the other pages.
        easyVP.setOffscreenPageLimit(3);
        // Both the separate hideView and the row's own view get tab handlers bound to this same
        // pager, so their highlights stay in step.
        initGroupView(hideView, easyVP);
        initGroupView(viewHolder.itemView, easyVP);

    }

    /**
     * Looks up the three tab labels inside view, makes a click on each jump to page 0, 1 or 2, and
     * adds a page listener that restyles the labels whenever the selected page changes. view must
     * contain all three ids, otherwise the setOnClickListener calls throw NullPointerException.
     */
    public void initGroupView(View view, ViewPager viewPager) {
        TextView tv_tjgz = (TextView) view.findViewById(R.id.tv_tjgz);
        TextView tv_fjlx = (TextView) view.findViewById(R.id.tv_fjlx);
        TextView tv_gcsb = (TextView) view.findViewById(R.id.tv_gcsb);

        tv_tjgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tv_fjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tv_gcsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets the underline drawable and main_text color, while the
                // other two get main_text_hint on white; any position other than 0 or 1 is styled
                // as the third tab, so position 2 highlights tv_gcsb. Styling happens only on page
                // changes, so the labels' first look comes from the layout.
                if (position == 0) {
                    tv_tjgz.setBackgroundResource(R.drawable.border_bottom_xq);
                    tv_tjgz.setTextColor(mContext.getResources().getColor(R.color.main_text));
                    tv_fjlx.setTextColor(mContext.getResources().getColor(R.color.main_text_hint));
                    tv_fjlx.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    tv_gcsb.setTextColor(mContext.getResources().getColor(R.color.main_text_hint));
                    tv_gcsb.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                } else if (position == 1) {
                    tv_fjlx.setBackgroundResource(R.drawable.border_bottom_xq);
                    tv_fjlx.setTextColor(mContext.getResources().getColor(R.color.main_text));
                    tv_tjgz.setTextColor(mContext.getResources().getColor(R.color.main_text_hint));
                    tv_tjgz.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    tv_gcsb.setTextColor(mContext.getResources().getColor(R.color.main_text_hint));
                    tv_gcsb.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    tv_gcsb.setBackgroundResource(R.drawable.border_bottom_xq);
                    tv_gcsb.setTextColor(mContext.getResources().getColor(R.color.main_text));
                    tv_fjlx.setTextColor(mContext.getResources().getColor(R.color.main_text_hint));
                    tv_fjlx.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    tv_tjgz.setTextColor(mContext.getResources().getColor(R.color.main_text_hint));
                    tv_tjgz.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Builds the banner slider from two drawable resources, links the custom indicator, starts
     * cycling, and binds the three shortcut views to their activities.
     */
    private void type0(ViewHolder viewHolder, int position) {
        SliderLayout mDemoSlider;

        mDemoSlider = viewHolder.mDemoSlider;
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("1", R.mipmap.ic_banner);
        file_maps.put("2", R.mipmap.ic_banner2);

        // HashMap iteration order is not insertion or key order by contract, so the keys "1" and
        // "2" do not fix the order of the two slides.
        for (String name : file_maps.keySet()) {
            MySliderView textSliderView = new MySliderView(mContext);
            textSliderView.image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setCustomIndicator(viewHolder.mPagerIndicator);
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        // Interval between automatic slide changes in milliseconds, so each banner shows for 6
        // seconds before the auto cycle started below advances it.
        mDemoSlider.setDuration(6000);
        mDemoSlider.startAutoCycle();
        // Each shortcut starts its activity from mContext with a plain Intent and no extras.
        viewHolder.ll_zgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, JobHomeActivity.class));
            }
        });
        viewHolder.ll_zsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, DeviceHomeActivity.class));
            }
        });
        viewHolder.ll_zlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, DemandActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always two rows, header and pager, with no backing data list.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Holds the header row's slider, its custom page indicator and the three shortcut views, all
     * looked up by id once when the holder is built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SliderLayout mDemoSlider;
        PagerIndicator mPagerIndicator;
        View ll_zgz, ll_zsb, ll_zlx;

        ViewHolder(View view) {
            super(view);
            mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);
            mPagerIndicator = (PagerIndicator) view.findViewById(R.id.custom_indicator);
            ll_zgz = view.findViewById(R.id.ll_zgz);
            ll_zsb = view.findViewById(R.id.ll_zsb);
            ll_zlx = view.findViewById(R.id.ll_zlx);
        }
    }

    /**
     * Holds only the pager; the tab labels are looked up again from itemView in initGroupView on
     * each bind.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {
        ViewPager easyVP;

        ViewHolder1(View view) {
            super(view);
            easyVP = (ViewPager) view.findViewById(R.id.easy_vp);
        }
    }

}
