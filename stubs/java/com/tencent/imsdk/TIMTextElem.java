// Stand-in for com.tencent.imsdk.TIMTextElem (Tencent IM SDK 3.x API): a text element of a message.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}
}
