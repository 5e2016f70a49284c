/*
 * Shows the static layout titled "发布设备" with a back button; it binds no data and sets no
 * listeners.
 */
package com.mellerex.home.activity.device;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.ViewUtil;

public class DeviceFBSBActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_fbsb);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "发布设备");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
