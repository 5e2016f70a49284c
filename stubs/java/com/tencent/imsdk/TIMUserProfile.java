// Stand-in for com.tencent.imsdk.TIMUserProfile (Tencent IM SDK 3.x API): a friend's profile as the IM stand-in server reports it.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMUserProfile {
	private final String identifier, nickName, remark;
	private final List<String> groups = new ArrayList<>();

	/** Stand-in only: built from the server's JSON {identifier, nickName, remark, groups[]}. */
	public TIMUserProfile(JSONObject o) {
		identifier = o.optString("identifier");
		nickName = o.optString("nickName");
		remark = o.optString("remark");
		JSONArray a = o.optJSONArray("groups");
		for (int i = 0; a != null && i < a.length(); i++) groups.add(a.optString(i));
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRemark() {
		return remark;
	}

	public List<String> getFriendGroups() {
		return groups;
	}
}
