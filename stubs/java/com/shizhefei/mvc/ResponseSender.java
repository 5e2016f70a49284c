// Stand-in for com.shizhefei.mvc.ResponseSender (MVCHelper): callable from any thread; MVCHelper hops to the main thread.
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
	void sendData(DATA data);

	void sendError(Exception exception);
}
