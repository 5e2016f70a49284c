/*
 * Wraps an IM user profile for display.
 */
package com.mellerex.home.timchat.model;

import com.tencent.imsdk.TIMUserProfile;

/**
 * 好友资料
 */
public class FriendProfile {

	private TIMUserProfile profile;
	private boolean isSelected;

	public FriendProfile(TIMUserProfile profile) {
		this.profile = profile;
	}

	public String getIdentify() {
		return profile.getIdentifier();
	}

	// 显示名：备注 > 昵称 > id
	public String getName() {
		// equals is called on the remark and nick name values, so both must be non-null; an empty
		// string counts as unset.
		if (!profile.getRemark().equals("")) {
			return profile.getRemark();
		}
		if (!profile.getNickName().equals("")) {
			return profile.getNickName();
		}
		return profile.getIdentifier();
	}

	public String getRemark() {
		return profile.getRemark();
	}

	public boolean isSelected() {
		return isSelected;
	}
}
