// Stand-in for com.shizhefei.mvc.RequestHandle (MVCHelper): a running request that MVCHelper can cancel.
package com.shizhefei.mvc;

public interface RequestHandle {
	void cancle();

	boolean isRunning();
}
