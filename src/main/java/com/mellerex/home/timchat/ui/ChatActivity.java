/*
 * Runs a one-to-one chat screen over an IM conversation. navToChat passes identify and type as
 * extras. initView reads them, titles the screen with the friend's display name, and opens the
 * conversation. Each onResume reloads up to PAGE recent messages into list, oldest first, and a
 * successful send appends the returned message. Both paths then refresh MyAdapter and scroll to
 * the end.
 */
package com.mellerex.home.timchat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.timchat.model.FriendProfile;
import com.mellerex.home.timchat.model.FriendshipInfo;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊界面：消息列表 + 输入框 + 发送
 */
public class ChatActivity extends BaseActivity {

	/**
	 * At most this many recent messages are loaded, and nothing here loads older ones.
	 */
	private static final int PAGE = 50;
	private ListView listView;
	private EditText et_msg;
	private List<TIMMessage> list = new ArrayList<>();
	private MyAdapter adapter;
	private TIMConversation conversation;

	public static void navToChat(Context context, String identify, TIMConversationType type) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("identify", identify);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_chat);
		String identify = getIntent().getStringExtra("identify");
		FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
		// When FriendshipInfo has no cached profile, the raw identify is used as the title.
		ViewUtil.setHead(this, profile == null ? identify : profile.getName());
		ViewUtil.setBackBtn(this);
		listView = (ListView) findViewById(R.id.lv_chat);
		et_msg = (EditText) findViewById(R.id.et_msg);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// The type extra is cast back to TIMConversationType, so it must be set as navToChat sets
		// it.
		conversation = TIMManager.getInstance().getConversation((TIMConversationType) getIntent().getSerializableExtra("type"), identify);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_send).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows messages that arrived while the screen was in the
		// background.
		loadMessage();
	}

	// 取最近的消息（服务器按新到旧返回）
	private void loadMessage() {
		conversation.getMessage(PAGE, null, new TIMValueCallBack<List<TIMMessage>>() {
			@Override
			public void onError(int code, String desc) {
				AlertUtil.toast(ctx, "获取消息失败：" + desc);
			}

			@Override
			public void onSuccess(List<TIMMessage> msgs) {
				// The list is replaced, not merged, so a reload never duplicates entries.
				list.clear();
				// Walking backwards puts the newest message at the bottom: msgs [c, b, a] becomes
				// list [a, b, c].
				for (int i = msgs.size() - 1; i >= 0; i--) {
					list.add(msgs.get(i));
				}
				showList();
			}
		});
	}

	private void showList() {
		adapter.notifyDataSetChanged();
		// Selecting the last index scrolls to the newest message.
		listView.setSelection(list.size() - 1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_send:
				send();
				break;
		}
	}

	private void send() {
		// Trimming means a message made only of spaces is rejected as empty.
		String text = et_msg.getText().toString().trim();
		if (text.equals("")) {
			AlertUtil.toast(ctx, "不能发送空消息");
			return;
		}
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		msg.addElement(elem);
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				AlertUtil.toast(ctx, "发送失败：" + desc);
			}

			@Override
			public void onSuccess(TIMMessage message) {
				// The input is cleared only after a successful send, so after a failure the text
				// stays for another try.
				et_msg.setText("");
				// The returned message is appended instead of reloading the conversation.
				list.add(message);
				showList();
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * One formatter per adapter, giving month-day hour:minute under the Chinese locale.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.item_chat_message, parent, false);
			}
			TIMMessage msg = list.get(position);
			StringBuilder text = new StringBuilder();
			// Only text elements are joined. Other element types are skipped, so a message without
			// text shows an empty bubble.
			for (int i = 0; i < msg.getElementCount(); i++) {
				if (msg.getElement(i) instanceof TIMTextElem) {
					text.append(((TIMTextElem) msg.getElement(i)).getText());
				}
			}
			// 自己的消息靠右，对方的靠左
			((LinearLayout) convertView).setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(text);
			// Own messages and the other side's messages get different background colors.
			tv_msg.setBackgroundColor(msg.isSelf() ? 0xFFA0E75A : 0xFFFFFFFF);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(msg.timestamp() * 1000)));
			return convertView;
		}
	}
}
