// Stand-in for com.tencent.imsdk.ext.sns.TIMFriendFutureItem (Tencent IM SDK 3.x API): a friend request ("future friend")
// addressed to the logged-in user.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.IMStub;
import com.tencent.imsdk.TIMUserProfile;

import org.json.JSONObject;

public class TIMFriendFutureItem {
	private final String identifier, addWording;
	private final long addTime;
	private final TIMFutureFriendType type;
	private final TIMUserProfile profile;

	/** Stand-in only: built from the server's JSON {identifier, nickName, wording, addTime, type}. */
	public TIMFriendFutureItem(JSONObject o) {
		identifier = o.optString("identifier");
		addWording = o.optString("wording");
		addTime = o.optLong("addTime");
		type = TIMFutureFriendType.valueOf(o.optString("type"));
		profile = new TIMUserProfile(IMStub.json("identifier", identifier, "nickName", o.optString("nickName")));
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getAddWording() {
		return addWording;
	}

	/** Seconds since the epoch. */
	public long getAddTime() {
		return addTime;
	}

	public TIMFutureFriendType getType() {
		return type;
	}

	public TIMUserProfile getProfile() {
		return profile;
	}
}
