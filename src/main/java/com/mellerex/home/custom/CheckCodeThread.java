/*
 * Counts down on its own thread and posts each step to the given Handler, which delivers it on the
 * Handler's thread.
 */
package com.mellerex.home.custom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时：每秒发送一次 what=1000，"second" 为剩余秒数，最后一次为0
 */
public class CheckCodeThread extends Thread {
	private static final int SECOND = 60;
	private Handler handler;

	public CheckCodeThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		for (int second = SECOND; second >= 0; second--) {
			Message msg = handler.obtainMessage(1000);
			Bundle bundle = new Bundle();
			bundle.putInt("second", second);
			msg.setData(bundle);
			handler.sendMessage(msg);
			// No sleep follows 0, so the thread ends right after the 61st message. An interrupt
			// during a sleep stops the countdown, and no 0 message is sent.
			if (second > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
