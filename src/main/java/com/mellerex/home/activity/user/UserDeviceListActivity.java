/*
 * Shows two device list pages, UserDeviceFBFragment then UserDeviceQZFragment, in a ViewPager
 * under a custom tab row taken from ll_nav. initView calls init, which builds the pager, wires the
 * tab row through initNavView and then jumps to the page given by the caller's "index" extra.
 * initNavView expects each child of the row to be a ViewGroup whose first child is a TextView, in
 * the same order as the pages.
 */
package com.mellerex.home.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.custom.MyFragmentPagerAdapter;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDeviceListActivity extends BaseActivity {

    private ViewPager easyVP;
    List<Fragment> fragments;
    private MyFragmentPagerAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_device_list);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this,"设备信息");
        easyVP = (ViewPager) findViewById(R.id.easy_vp);
        init();
    }

    private void init() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new UserDeviceFBFragment());
        fragments.add(new UserDeviceQZFragment());
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        easyVP.setAdapter(adapter);
        // A limit of 3 is more than the two pages, so both fragments stay alive once created.
        easyVP.setOffscreenPageLimit(3);
        //初始化虚拟导航栏的事件
        initNavView((ViewGroup) findViewById(R.id.ll_nav),easyVP);
        //获得传过来的页面索引
        int index=0;
        // A missing extra falls back to 0, the first page; ViewPager clamps an out-of-range value,
        // so 5 shows the second page.
        index=getIntent().getIntExtra("index",index);
        // This runs after initNavView so the listener sees the change; with index 0 the page is
        // already current, no selection event fires and the tab row keeps its layout styling.
        easyVP.setCurrentItem(index);
    }



    public void initNavView(ViewGroup view, final ViewPager vp) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int position = i;
            final ViewGroup v = (ViewGroup) view.getChildAt(i);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vp != null) {
                        vp.setCurrentItem(position);}
                }
            });
        }
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every tab to a white background and gray text, then highlights only the
                // selected tab with the border drawable and main_style text.
                int count = view.getChildCount();
                for (int i = 0; i < count; i++) {
                    ViewGroup v = (ViewGroup) view.getChildAt(i);
                    v.setBackgroundColor(ctx.getResources().getColor(R.color.white));
                    ((TextView) v.getChildAt(0)).setTextColor(ctx.getResources().getColor(R.color.text_main_gray));
                }
                // position indexes the tab row directly, so the row needs at least as many
                // children as there are pages.
                ViewGroup b = (ViewGroup) view.getChildAt(position);
                b.setBackgroundResource(R.drawable.border_bottom_xq);
                ((TextView) b.getChildAt(0)).setTextColor(ctx.getResources().getColor(R.color.main_style));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
