// Stand-in for com.shizhefei.mvc.ILoadViewFactory (MVCHelper): makes the views MVCHelper shows in place of the
// content view while loading, when the adapter is empty and when loading failed (the whole fail/empty view is
// made clickable by MVCHelper to retry).
package com.shizhefei.mvc;

import android.content.Context;
import android.view.View;

public interface ILoadViewFactory {
	View madeLoadingView(Context context);

	View madeEmptyView(Context context);

	View madeFailView(Context context, Exception e);
}
