/*
 * Caches the friend list grouped by each friend's first group and notifies Observers when it
 * changes. getFriends and getProfile each start a server refresh and then read the cache at once,
 * so they return whatever the last completed refresh stored. Observers learn of new data when
 * onSuccess rebuilds the cache. getInstance shares one cache across all callers.
 */
package com.mellerex.home.timchat.model;

import android.util.Log;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 好友列表缓存：每次读取时向服务器刷新，列表有变化时通知观察者（主线程）
 */
public class FriendshipInfo extends Observable {

	private static final String TAG = "FriendshipInfo";
	private static final String DEFAULT_GROUP = "我的好友";
	private static FriendshipInfo instance;

	/**
	 * Group names in first-seen order, kept in step with the keys of friends, so the UI can list
	 * groups in a stable order.
	 */
	private List<String> groups = new ArrayList<>();
	private Map<String, List<FriendProfile>> friends = new HashMap<>();
	// 上次列表的内容，用于判断是否变化
	private String last = "";

	public static synchronized FriendshipInfo getInstance() {
		if (instance == null) {
			instance = new FriendshipInfo();
		}
		return instance;
	}

	public Map<String, List<FriendProfile>> getFriends() {
		refresh();
		return friends;
	}

	public List<String> getGroups() {
		return groups;
	}

	public FriendProfile getProfile(String identify) {
		refresh();
		// A linear search over every group; the first match wins, and null means the identifier is
		// not in the cached list.
		for (List<FriendProfile> list : friends.values()) {
			for (FriendProfile profile : list) {
				if (profile.getIdentify().equals(identify)) {
					return profile;
				}
			}
		}
		return null;
	}

	private void refresh() {
		TIMFriendshipManagerExt.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "getFriendList failed: " + code + " " + desc);
			}

			@Override
			public void onSuccess(List<TIMUserProfile> list) {
				StringBuilder key = new StringBuilder();
				for (TIMUserProfile p : list) {
					// One line per friend with id, nick name, remark and groups. An identical
					// refresh gives an identical key and returns early without notifying. Because
					// the key follows list order, the same friends in a new order count as a
					// change.
					key.append(p.getIdentifier()).append('\t').append(p.getNickName()).append('\t').append(p.getRemark()).append('\t').append(p.getFriendGroups()).append('\n');
				}
				if (key.toString().equals(last)) {
					return;
				}
				last = key.toString();
				// Both collections are cleared and rebuilt together, so a friend removed on the
				// server disappears from the cache.
				groups.clear();
				friends.clear();
				for (TIMUserProfile p : list) {
					// Only the first group is used, so a friend in groups [A, B] appears under A
					// only; a friend with no group goes under DEFAULT_GROUP.
					String group = p.getFriendGroups().isEmpty() ? DEFAULT_GROUP : p.getFriendGroups().get(0);
					if (!friends.containsKey(group)) {
						groups.add(group);
						friends.put(group, new ArrayList<FriendProfile>());
					}
					friends.get(group).add(new FriendProfile(p));
				}
				// Observable only notifies after setChanged, so without it observers would never
				// hear of the new list.
				setChanged();
				notifyObservers();
			}
		});
	}
}
