/*
 * Adds a list of UserMessage entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.UserMessage;

import java.util.List;

public class IUserMessageData extends BaseData {
	private List<UserMessage> data;

	public List<UserMessage> getData() {
		return data;
	}
}
