/*
 * Edits a worksite name, starting from the name extra if one is given. On save it returns the
 * trimmed, non-empty text under name with result code 1. An empty value keeps the screen open and
 * shows a toast.
 */
package com.mellerex.home.activity.worksite;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;

/**
 * 修改工地名称，结果码1返回"name"
 */
public class WorksiteUpdateNameActivity extends BaseActivity {
	EditText et_name;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_up_name);
		ViewUtil.setHead(this, "工地名称");
		ViewUtil.setBackBtn(this);
		ViewUtil.setRightTextBtn(this, "保存", this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setHint("请输入工地名称");
	}

	@Override
	protected void initListener() {
		ViewUtil.colseSoftInput(this, R.id.activity_main);
	}

	@Override
	protected void initData() {
		String name = getIntent().getStringExtra("name");
		if (name != null) {
			et_name.setText(name);
			et_name.setSelection(name.length());
		}
	}

	@Override
	public void onClick(View view) {
		// Every click hides the keyboard first.
		ViewUtil.colseSoftInput(this);
		switch (view.getId()) {
			case R.id.head_right_text:
				String name = et_name.getText().toString().trim();
				// Whitespace-only input counts as empty after trimming.
				if ("".equals(name)) {
					AlertUtil.toast(ctx, "工地名称不能为空");
					return;
				}
				Intent data = new Intent();
				data.putExtra("name", name);
				// Result code 1, not RESULT_OK (-1), so callers must check for 1.
				setResult(1, data);
				finish();
				break;
		}
	}
}
