// Stand-in for com.tencent.imsdk.TIMConversation (Tencent IM SDK 3.x API): a C2C conversation whose messages the IM stand-in
// server keeps.
package com.tencent.imsdk;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
	private final String peer;

	TIMConversation(String peer) {
		this.peer = peer;
	}

	/** Sends the text elements of msg; on success msg carries the sender, time and id the server gave it. */
	public void sendMessage(final TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < msg.getElementCount(); i++) {
			if (msg.getElement(i) instanceof TIMTextElem) text.append(((TIMTextElem) msg.getElement(i)).getText());
		}
		IMStub.call("msg/send", IMStub.json("peer", peer, "text", text.toString()), o -> msg.fill(o.getJSONObject("message")), cb);
	}

	/** Up to count messages before lastMsg (null: the newest), newest first. */
	public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
		IMStub.call("msg/list", IMStub.json("peer", peer, "count", count, "before", lastMsg == null ? 0 : lastMsg.seq), o -> {
			List<TIMMessage> list = new ArrayList<>();
			JSONArray a = o.getJSONArray("msgs");
			for (int i = 0; i < a.length(); i++) list.add(new TIMMessage().fill(a.getJSONObject(i)));
			return list;
		}, cb);
	}
}
