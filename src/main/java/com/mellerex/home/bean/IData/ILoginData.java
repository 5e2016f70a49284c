/*
 * Adds a single UserInfo to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.UserInfo;

public class ILoginData extends BaseData {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
