/*
 * Shows the user's friendship request entries and lets the user open a handling screen for entries
 * of the pending-in type. The presenter is created in initView and asked for the entries on every
 * onResume, so the list is reloaded each time the screen comes back to the front. Its answer
 * arrives in onGetFriendshipMessage, which rebuilds the list that the adapter reads and then
 * redraws it.
 */
package com.mellerex.home.timchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.timchat.adapters.FriendManageMessageAdapter;
import com.mellerex.home.timchat.model.FriendFuture;
import com.mellerex.home.util.ViewUtil;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友：好友申请列表，点击未处理的申请进入处理界面
 */
public class FriendshipManageMessageActivity extends BaseActivity implements FriendshipMessageView {

	/**
	 * The adapter is built on this same list instance, so it must be cleared and refilled in
	 * place, never replaced, or the adapter would keep showing the old rows.
	 */
	private List<FriendFuture> list = new ArrayList<>();
	private FriendManageMessageAdapter adapter;
	private FriendshipManagerPresenter presenter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_friendship_manage);
		ViewUtil.setHead(this, "新的朋友");
		ViewUtil.setBackBtn(this);
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new FriendManageMessageAdapter(this, R.layout.item_two_line, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only entries of the pending-in type open FriendshipHandleActivity, passing the
				// entry's identify as "id" and its message as "word"; taps on any other type do
				// nothing.
				if (list.get(position).getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
					Intent intent = new Intent(ctx, FriendshipHandleActivity.class);
					intent.putExtra("id", list.get(position).getIdentify());
					intent.putExtra("word", list.get(position).getMessage());
					startActivity(intent);
				}
			}
		});
		// onResume calls the presenter without a null check, so initView must have run before the
		// first onResume.
		presenter = new FriendshipManagerPresenter(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.getFriendshipMessage();
	}

	@Override
	public void onGetFriendshipMessage(List<TIMFriendFutureItem> requests) {
		// A null answer leaves the list empty instead of failing.
		list.clear();
		if (requests != null) {
			for (TIMFriendFutureItem item : requests) {
				list.add(new FriendFuture(item));
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGetFriendshipLastMessage(TIMFriendFutureItem item, long cookie) {

	}
}
