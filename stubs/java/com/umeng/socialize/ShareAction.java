// Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK). open() shows a plain chooser dialog of the
// display list, titled with the shared page's title. Nothing is delivered anywhere: picking a target calls
// onStart then onResult for it; dismissing the chooser calls onCancel(null).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity activity;
	private UMWeb web;
	private SHARE_MEDIA[] list = new SHARE_MEDIA[0];
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		this.list = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void open() {
		String[] names = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			names[i] = list[i].toString();
		}
		final SHARE_MEDIA[] picked = new SHARE_MEDIA[1];
		new AlertDialog.Builder(activity)
				.setTitle(web != null && web.getTitle() != null ? "分享：" + web.getTitle() : "分享")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						picked[0] = list[which];
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (listener == null) {
							return;
						}
						if (picked[0] == null) {
							listener.onCancel(null);
						} else {
							listener.onStart(picked[0]);
							listener.onResult(picked[0]);
						}
					}
				})
				.show();
	}
}
