/*
 * Adds a list of ExtensionUser rows to BaseData, with two extra text fields.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ExtensionUser;

import java.util.List;

public class IExtensionUserData extends BaseData {
	private List<ExtensionUser> data;
	/**
	 * Both extra fields are Strings, so any count must be parsed before use.
	 */
	private String numberOfElements;
	private String recommendName;

	public List<ExtensionUser> getData() {
		return data;
	}

	public String getNumberOfElements() {
		return numberOfElements;
	}

	public String getRecommendName() {
		return recommendName;
	}
}
