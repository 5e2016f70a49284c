/*
 * Edits one line of text and hands it to a caller-supplied EditInterface, which performs the
 * actual update and reports back through a TIMCallBack. navToEdit must be the entry point. It
 * stores the interface in a static field and passes the title, starting text and maximum length as
 * extras. The result is set and the screen closed only in onSuccess. onError shows the reason and
 * keeps the screen open.
 */
package com.mellerex.home.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;
import com.tencent.imsdk.TIMCallBack;

/**
 * 编辑一段文字（好友备注）：保存时交给 EditInterface，成功后带 "result" 返回 RESULT_OK
 */
public class UserChatUpdateActivity extends BaseActivity {

	// 回调无法放进 Intent，只能静态保存
	private static EditInterface editInterface;
	private EditText et_content;

	/**
	 * Replaces any previously stored interface. The caller gets the text under result in
	 * onActivityResult for its requestCode.
	 */
	public static void navToEdit(Activity context, String title, String defaultText, int requestCode, EditInterface editInterface, int maxLength) {
		UserChatUpdateActivity.editInterface = editInterface;
		Intent intent = new Intent(context, UserChatUpdateActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("default", defaultText);
		intent.putExtra("max", maxLength);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_chat_update);
		ViewUtil.setHead(this, getIntent().getStringExtra("title"));
		ViewUtil.setBackBtn(this);
		ViewUtil.setRightTextBtn(this, "保存", this);
		et_content = (EditText) findViewById(R.id.et_content);
		// Uses the max extra as the length limit, 20 when absent. The filter is set before
		// setText, so an overlong default text is cut to this length too.
		et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra("max", 20))});
		et_content.setText(getIntent().getStringExtra("default"));
		// Puts the cursor at the end of the text.
		et_content.setSelection(et_content.length());
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_right_text:   // 保存
				save();
				break;
		}
	}

	private void save() {
		ViewUtil.colseSoftInput(this);
		// The trimmed text is what gets passed on and returned, and it may be empty.
		final String text = et_content.getText().toString().trim();
		editInterface.onEdit(text, new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				AlertUtil.toast(ctx, "修改失败：" + desc);
			}

			@Override
			public void onSuccess() {
				Intent intent = new Intent();
				intent.putExtra("result", text);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	public interface EditInterface {
		void onEdit(String content, TIMCallBack callBack);
	}
}
