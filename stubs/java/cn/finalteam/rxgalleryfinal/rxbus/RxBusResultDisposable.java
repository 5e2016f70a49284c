// Stand-in for cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable: receives a gallery result (no RxJava here;
// the stand-in gallery calls onNext once on the main thread).
package cn.finalteam.rxgalleryfinal.rxbus;

import cn.finalteam.rxgalleryfinal.utils.Logger;

public abstract class RxBusResultDisposable<T> {
	protected abstract void onEvent(T t) throws Exception;

	public void onNext(T t) {
		try {
			onEvent(t);
		} catch (Exception e) {
			onError(e);
		}
	}

	public void onError(Throwable e) {
		Logger.e(e.toString());
	}

	public void onComplete() {
	}
}
