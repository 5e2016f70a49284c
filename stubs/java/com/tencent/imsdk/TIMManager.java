// Stand-in for com.tencent.imsdk.TIMManager (Tencent IM SDK 3.x API): login (checked by the IM stand-in server), the logged-in
// identifier and C2C conversations.
package com.tencent.imsdk;

public class TIMManager {
	private static final TIMManager INSTANCE = new TIMManager();
	private String loginUser;

	public static TIMManager getInstance() {
		return INSTANCE;
	}

	public void login(final String identifier, String userSig, final TIMCallBack cb) {
		IMStub.call("login", IMStub.json("identifier", identifier, "userSig", userSig), o -> o.getString("token"),
				new TIMValueCallBack<String>() {
					@Override
					public void onError(int code, String desc) {
						cb.onError(code, desc);
					}

					@Override
					public void onSuccess(String token) {
						IMStub.token = token;
						loginUser = identifier;
						cb.onSuccess();
					}
				});
	}

	public String getLoginUser() {
		return loginUser;
	}

	public TIMConversation getConversation(TIMConversationType type, String peer) {
		return new TIMConversation(peer);
	}
}
