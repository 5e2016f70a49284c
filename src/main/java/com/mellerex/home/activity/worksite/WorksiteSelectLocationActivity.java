/*
 * Reuses SelectLocationActivity's screen under its own title. On save it returns the picked place
 * name with latitude and longitude, using the type extra as the result code, or 4 if the extra is
 * absent.
 */
package com.mellerex.home.activity.worksite;

import android.content.Intent;

import com.mellerex.home.activity.demand.SelectLocationActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;

/**
 * 工地位置选择：与需求的位置选择相同，结果码为传入的 type(4)，地址放在 "name"
 */
public class WorksiteSelectLocationActivity extends SelectLocationActivity {

	@Override
	protected void initView() {
		super.initView();
		ViewUtil.setHead(this, "工地位置");
	}

	@Override
	protected void save() {
		ViewUtil.colseSoftInput(this);
		// No place picked: the screen stays open and shows a prompt.
		if (touchName == null || "".equals(touchName)) {
			AlertUtil.toast(this, "请选择位置信息");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("name", touchName);
		intent.putExtra("lat", currentPt.latitude);
		intent.putExtra("lng", currentPt.longitude);
		setResult(getIntent().getIntExtra("type", 4), intent);
		finish();
	}
}
