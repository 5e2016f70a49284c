// Stand-in for com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter (Tencent TIM demo's presentation module,
// never published): friend requests ("futures") of the logged-in user and friend remarks, through the IM stand-in server.
package com.tencent.qcloud.presentation.presenter;

import android.util.Log;

import com.tencent.imsdk.IMStub;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FriendshipManagerPresenter {
	private static final String TAG = "FriendshipManager";
	private final FriendshipMessageView view;

	public FriendshipManagerPresenter(FriendshipMessageView view) {
		this.view = view;
	}

	/** All requests addressed to the logged-in user, newest first; null to the view on error. */
	public void getFriendshipMessage() {
		IMStub.call("future/list", new JSONObject(), o -> {
			List<TIMFriendFutureItem> list = new ArrayList<>();
			JSONArray a = o.getJSONArray("items");
			for (int i = 0; i < a.length(); i++) list.add(new TIMFriendFutureItem(a.getJSONObject(i)));
			return list;
		}, new TIMValueCallBack<List<TIMFriendFutureItem>>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "getFriendshipMessage failed: " + code + " " + desc);
				view.onGetFriendshipMessage(null);
			}

			@Override
			public void onSuccess(List<TIMFriendFutureItem> list) {
				view.onGetFriendshipMessage(list);
			}
		});
	}

	/** Marks the requests up to timeStamp (seconds) as read. */
	public void readFriendshipMessage(long timeStamp) {
		IMStub.call("future/read", IMStub.json("time", timeStamp), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "readFriendshipMessage failed: " + code + " " + desc);
			}

			@Override
			public void onSuccess() {
			}
		});
	}

	public static void setRemarkName(String identify, String name, TIMCallBack callBack) {
		IMStub.call("friend/remark", IMStub.json("identifier", identify, "remark", name), callBack);
	}
}
