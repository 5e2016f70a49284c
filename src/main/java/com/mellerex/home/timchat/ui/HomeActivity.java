/*
 * Entry screen of the chat section. The activity is the click listener for both rows: onClick
 * sends tv_new_friend to FriendshipManageMessageActivity and tv_contacts to
 * MessageContactsActivity, and ignores any other id.
 */
package com.mellerex.home.timchat.ui;

import android.content.Intent;
import android.view.View;

import com.mellerex.home.R;
import com.mellerex.home.activity.message.MessageContactsActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.ViewUtil;

/**
 * 聊天首页：新的朋友、通讯录
 */
public class HomeActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_im_home);
		ViewUtil.setHead(this, "消息");
		ViewUtil.setBackBtn(this);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_new_friend).setOnClickListener(this);
		findViewById(R.id.tv_contacts).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_new_friend:
				startActivity(new Intent(ctx, FriendshipManageMessageActivity.class));
				break;
			case R.id.tv_contacts:
				startActivity(new Intent(ctx, MessageContactsActivity.class));
				break;
		}
	}
}
