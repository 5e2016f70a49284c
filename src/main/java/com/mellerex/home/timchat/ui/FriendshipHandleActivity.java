/*
 * Handles one incoming friend request. initView shows the requester's id and wording from the
 * intent extras. The agree and refuse buttons send AgreeAndAdd or Reject through response. On
 * success the activity returns RESULT_OK with the operate flag and finishes; on error it shows a
 * toast and stays open.
 */
package com.mellerex.home.timchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendAddResponse;
import com.tencent.imsdk.ext.sns.TIMFriendResponseType;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

/**
 * 处理好友申请：同意（并加对方为好友）或拒绝。返回 RESULT_OK，"operate" 为 true 表示同意
 */
public class FriendshipHandleActivity extends BaseActivity {

	private String id;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_friendship_handle);
		ViewUtil.setHead(this, "好友申请");
		ViewUtil.setBackBtn(this);
		// The id extra names the requester, and it is used for both the label and the response, so
		// the caller must supply it.
		id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.tv_name)).setText("工友号：" + id);
		((TextView) findViewById(R.id.tv_word)).setText(getIntent().getStringExtra("word"));
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_agree).setOnClickListener(this);
		findViewById(R.id.tv_refuse).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_agree:
				response(TIMFriendResponseType.AgreeAndAdd);
				break;
			case R.id.tv_refuse:
				response(TIMFriendResponseType.Reject);
				break;
		}
	}

	/**
	 * type is final so the callback can read it when it reports the result.
	 */
	private void response(final TIMFriendResponseType type) {
		TIMFriendAddResponse response = new TIMFriendAddResponse(id);
		response.setType(type);
		TIMFriendshipManagerExt.getInstance().addFriendResponse(response, new TIMValueCallBack<TIMFriendResult>() {
			@Override
			public void onError(int code, String desc) {
				AlertUtil.toast(ctx, "操作失败：" + desc);
			}

			@Override
			public void onSuccess(TIMFriendResult result) {
				Intent intent = new Intent();
				// operate is true only for AgreeAndAdd, so a reject returns RESULT_OK with false.
				intent.putExtra("operate", type == TIMFriendResponseType.AgreeAndAdd);
				setResult(RESULT_OK, intent);
				// Finishing only on success lets the user try again after an error.
				finish();
			}
		});
	}
}
