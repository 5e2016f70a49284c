/*
 * Reads the phone's contacts and uploads them as a JSON array under books. After a successful
 * import it fetches the matched entries in a single page and shows them in a RecyclerView.
 * Requests run on OkHttp worker threads, so every toast and adapter update is posted back to the
 * UI thread. Each row's action follows from the returned item. An item without a code gets an SMS
 * invite, a friend gets a disabled label, and any other item opens that user's profile by code. A
 * failed contact read still uploads an empty array, so the friend list is fetched anyway.
 */
package com.mellerex.home.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mellerex.home.R;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.adapter.ContactsFriendListAdapter;
import com.mellerex.home.base.API;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.FriendBookData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 通讯录好友：上传手机通讯录，列出其中已注册的工友（查看/已添加）和未注册的号码（短信邀请）
 */
public class ContactsFriendListActivity extends BaseActivity {

	private TextView tv_empty;
	private MyAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_contacts_friend_list);
		ViewUtil.setHead(this, "通讯录好友");
		ViewUtil.setBackBtn(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_contacts);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MyAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		List<Map<String, String>> books = null;
		try {
			books = CommonUtil.getContactsMultiPhoneNumber(this);
		} catch (Exception e) {
			AlertUtil.toast(ctx, "读取通讯录失败");
		}
		importBooks(books);
	}

	/**
	 * 上传通讯录（name、phone），成功后取通讯录好友
	 */
	private void importBooks(List<Map<String, String>> books) {
		JSONArray array = new JSONArray();
		if (books != null) {
			for (Map<String, String> book : books) {
				// Each contact map becomes one JSON object, keeping the keys the contact reader
				// returned.
				array.put(new JSONObject(book));
			}
		}
		Map<String, Object> map = new HashMap<>();
		map.put("books", array);
		// Each request builds a new client, and its callback runs on an OkHttp worker thread, not
		// the UI thread.
		new OkHttpClient().newCall(OkHttpUtil.getRequest(API.URL_FRONT_IM_BOOKS_IMPORT, map)).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// toast posts to the UI thread because this callback runs off it.
				toast(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				BaseData baseData = JsonUtils.getData(response.body().string());
				// A non-zero code stops here with the server's message. Friends are loaded only
				// after a successful import.
				if (!baseData.isOk()) {
					toast(baseData.getMsg());
					return;
				}
				loadFriends();
			}
		});
	}

	private void loadFriends() {
		Map<String, Object> map = new HashMap<>();
		map.put("page", "1");
		// Page 1 with size 1000, so one request returns at most 1000 entries.
		map.put("size", "1000");
		new OkHttpClient().newCall(OkHttpUtil.getRequest(API.URL_FRONT_IM_BOOKS_FRIENDS, map)).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				toast(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// An OkHttp body can be read only once, so the text is kept to parse both the
				// status and the data array.
				String data = response.body().string();
				BaseData baseData = JsonUtils.getData(data);
				if (!baseData.isOk()) {
					toast(baseData.getMsg());
					return;
				}
				final List<FriendBookData> list;
				try {
					// Parses the kept body again and converts its data array into FriendBookData
					// objects.
					list = JsonUtils.fromJson(String.valueOf(new JSONObject(data).optJSONArray("data")), new TypeToken<List<FriendBookData>>() {
					}.getType());
				} catch (JSONException e) {
					toast(e.getMessage());
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing and then adding replaces all rows, and the empty text shows
						// only when nothing came back.
						adapter.clear();
						adapter.addAll(list);
						tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
	}

	/**
	 * Safe to call from network callbacks because the toast itself runs on the UI thread.
	 */
	private void toast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertUtil.toast(ctx, msg);
			}
		});
	}

	// 短信邀请注册
	private void invite(String phone) {
		UserInfo userInfo = CommonUtil.getUserInfo();
		// The current user's id fills the generalizeId parameter of the registration link, and it
		// is empty when no user is stored.
		String url = "http://www.shareapp.example/views/register/register.html?generalizeId=" + (userInfo == null ? "" : userInfo.getId());
		CommonUtil.sendSmsWithBody(ctx, phone, "我在用出门在家找活找工友，快来注册吧：" + url);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_phone, tv_add;

		ViewHolder(View view) {
			super(view);
			iv_head = (ImageView) view.findViewById(R.id.iv_head);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_add = (TextView) view.findViewById(R.id.tv_add);
		}
	}

	class MyAdapter extends ContactsFriendListAdapter<ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_contacts_friend, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final FriendBookData item = getItem(position);
			holder.tv_name.setText(item.getName());
			holder.tv_phone.setText(item.getPhone());
			// A missing head image passes an empty string to the loader.
			ImageLoadUtil.displayImage(item.getHead() == null ? "" : item.getHead(), holder.iv_head);
			View.OnClickListener listener = null;
			// An empty or null code is treated as an unregistered contact.
			if (TextUtils.isEmpty(item.getCode())) {
				// 未注册：短信邀请
				holder.tv_add.setText("邀请");
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						invite(item.getPhone());
					}
				};
			} else if (item.isFriend()) {
				// Already a friend: the label only, and listener stays null.
				holder.tv_add.setText("已添加");
			} else {
				// 已注册：查看资料并添加
				holder.tv_add.setText("查看");
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx, UserInfoChatActivity.class);
						// The profile screen receives the user's code as its id extra.
						intent.putExtra("id", item.getCode());
						startActivity(intent);
					}
				};
			}
			// The listener is set on every bind, null for friends, so a recycled row never keeps
			// the previous row's action. The button is enabled exactly when a listener exists.
			holder.tv_add.setOnClickListener(listener);
			holder.tv_add.setEnabled(listener != null);
		}
	}
}
