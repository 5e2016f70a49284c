/*
 * Shows the static layout titled "发布求租" with a back button; it binds no data and sets no
 * listeners.
 */
package com.mellerex.home.activity.device;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.ViewUtil;

public class DeviceFBQZActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_fbqz);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "发布求租");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
