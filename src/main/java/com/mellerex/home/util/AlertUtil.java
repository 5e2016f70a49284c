/*
 * Static helpers that show a short toast, or build and show a dialog at once and pass the caller's
 * listener to chosen buttons or items. The overloads differ in which buttons reach the listener
 * and whether the dialog can be dismissed without a choice.
 */
package com.mellerex.home.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

/**
 * 提示和对话框
 */
public class AlertUtil {

	/**
	 * 短提示，内容为空时不显示
	 */
	public static void toast(Context context, String msg) {
		// A null context or a null or empty message returns quietly, so callers can pass a message
		// without checking it first.
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 确定/取消，两个按钮都回调 listener（确定 which==BUTTON_POSITIVE）
	 */
	public static void AlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, so it must compare which with
		// DialogInterface.BUTTON_POSITIVE to tell 确定 from 取消.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", listener)
				.show();
	}

	/**
	 * 确定/取消，只有确定回调 listener
	 */
	public static void AlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		// A null listener on 取消 only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 只有确定按钮
	 */
	public static void AlertDialogPositive(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		// Not cancelable, so the back key and outside taps don't close it; 确定 is the only way out.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", listener)
				.show();
	}

	/**
	 * 权限被拒绝：去设置 / 取消
	 */
	public static void AlertDialogPermission(Context context, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setCancelable(false)
				.setPositiveButton("去设置", listener)
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 工资方式，回调 which 为 0..3，对应 CommonUtil.getModelText(which+1)
	 */
	public static void AlertGZFSDialog(Context context, DialogInterface.OnClickListener listener) {
		// which is the index in this array, e.g. tapping 元/月 gives which 1.
		String[] items = {"元/天", "元/月", "元/方", "元"};
		new AlertDialog.Builder(context).setTitle("工资方式").setItems(items, listener).show();
	}

	/**
	 * 底部选择菜单（带取消），点击回调 position
	 */
	public static void SheetAlertDialogIOS(Context context, String title, String[] items, OnItemClickListener listener, boolean cancelable) {
		new AlertView(context, title, "取消", items, listener).setCancelable(cancelable).show();
	}
}
