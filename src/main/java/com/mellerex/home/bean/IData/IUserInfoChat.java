/*
 * Adds a single UserInfoChat profile to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.UserInfoChat;

public class IUserInfoChat extends BaseData {
	private UserInfoChat data;

	public UserInfoChat getData() {
		return data;
	}
}
