// Stand-in for com.tencent.imsdk.ext.sns.TIMFriendResult (Tencent IM SDK 3.x API): the outcome for one user.
package com.tencent.imsdk.ext.sns;

import org.json.JSONObject;

public class TIMFriendResult {
	private final String identifier;
	private final TIMFriendStatus status;

	TIMFriendResult(JSONObject o) {
		identifier = o.optString("identifier");
		status = TIMFriendStatus.valueOf(o.optString("status"));
	}

	public String getIdentifer() {
		return identifier;
	}

	public TIMFriendStatus getStatus() {
		return status;
	}
}
