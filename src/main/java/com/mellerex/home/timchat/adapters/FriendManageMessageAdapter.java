/*
 * Shows friend requests in a list. Each row's name label shows the requester's name. Its
 * description label shows either the request wording or a fixed added text, depending on the
 * request type.
 */
package com.mellerex.home.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.timchat.model.FriendFuture;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

import java.util.List;

/**
 * 好友申请列表（item_two_line：name 昵称，description 验证语/状态）
 */
public class FriendManageMessageAdapter extends ArrayAdapter<FriendFuture> {

	/**
	 * Kept so getView can inflate the same layout that was passed to the superclass.
	 */
	private int resourceId;

	public FriendManageMessageAdapter(Context context, int resource, List<FriendFuture> objects) {
		super(context, resource, objects);
		resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated with parent and false, so
		// the layout params resolve without attaching the row twice.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		FriendFuture data = getItem(position);
		((TextView) view.findViewById(R.id.name)).setText(data.getName());
		TextView description = (TextView) view.findViewById(R.id.description);
		// Only incoming pending requests show the wording, with a default when it is null or
		// empty. Every other type, including outgoing requests, shows the added text.
		if (data.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
			description.setText(data.getMessage() == null || data.getMessage().equals("") ? "请求添加你为好友" : data.getMessage());
		} else {
			description.setText("已添加");
		}
		return view;
	}
}
