// Stand-in for com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView (Tencent TIM demo's presentation module,
// never published): the view fed by FriendshipManagerPresenter.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageView {
	void onGetFriendshipMessage(List<TIMFriendFutureItem> list);

	void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount);
}
