// Stand-in for com.tencent.imsdk.TIMMessage (Tencent IM SDK 3.x API): a message made of elements (text only here).
package com.tencent.imsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
	private final List<TIMElem> elems = new ArrayList<>();
	private String sender;
	private long time;
	long seq;

	public int addElement(TIMElem elem) {
		elems.add(elem);
		return 0;
	}

	public int getElementCount() {
		return elems.size();
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	public boolean isSelf() {
		return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
	}

	/** Seconds since the epoch. */
	public long timestamp() {
		return time;
	}

	TIMMessage fill(JSONObject o) throws JSONException {
		seq = o.getLong("id");
		sender = o.getString("sender");
		time = o.getLong("time");
		elems.clear();
		TIMTextElem text = new TIMTextElem();
		text.setText(o.getString("text"));
		elems.add(text);
		return this;
	}
}
