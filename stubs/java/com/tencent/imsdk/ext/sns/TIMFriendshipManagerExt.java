// Stand-in for com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt (Tencent IM SDK 3.x API): friend list, add/delete friends and
// answering friend requests, kept by the IM stand-in server for the logged-in user.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.IMStub;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManagerExt {
	private static final TIMFriendshipManagerExt INSTANCE = new TIMFriendshipManagerExt();

	public static TIMFriendshipManagerExt getInstance() {
		return INSTANCE;
	}

	public static class DeleteFriendParam {
		TIMDelFriendType type = TIMDelFriendType.TIM_FRIEND_DEL_BOTH;
		List<String> users = new ArrayList<>();

		public void setType(TIMDelFriendType type) {
			this.type = type;
		}

		public void setUsers(List<String> users) {
			this.users = users;
		}
	}

	/**
	 * Unlike the SDK, which uses its own logged-in connection, every call here is a JSON POST
	 * through IMStub. Before login it goes out with no token header. Results come back on the main
	 * thread.
	 */
	public void addFriend(List<TIMAddFriendRequest> users, TIMValueCallBack<List<TIMFriendResult>> cb) {
		JSONArray items = new JSONArray();
		for (TIMAddFriendRequest r : users) items.put(r.toJson());
		IMStub.call("friend/add", IMStub.json("items", items), TIMFriendshipManagerExt::results, cb);
	}

	public void delFriend(DeleteFriendParam param, TIMValueCallBack<List<TIMFriendResult>> cb) {
		IMStub.call("friend/del", IMStub.json("type", param.type.name(), "users", new JSONArray(param.users)), TIMFriendshipManagerExt::results, cb);
	}

	public void addFriendResponse(TIMFriendAddResponse response, TIMValueCallBack<TIMFriendResult> cb) {
		IMStub.call("friend/response", IMStub.json("identifier", response.identifier, "type", response.type.name()),
				o -> new TIMFriendResult(o.getJSONObject("result")), cb);
	}

	public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
		IMStub.call("friend/list", new JSONObject(), o -> {
			List<TIMUserProfile> list = new ArrayList<>();
			JSONArray a = o.getJSONArray("friends");
			for (int i = 0; i < a.length(); i++) list.add(new TIMUserProfile(a.getJSONObject(i)));
			return list;
		}, cb);
	}

	private static List<TIMFriendResult> results(JSONObject o) throws JSONException {
		List<TIMFriendResult> list = new ArrayList<>();
		JSONArray a = o.getJSONArray("results");
		for (int i = 0; i < a.length(); i++) list.add(new TIMFriendResult(a.getJSONObject(i)));
		return list;
	}
}
