// Stand-in for com.shizhefei.mvc.MVCNormalHelper: MVCHelper without pull-to-refresh; the given view is the content.
package com.shizhefei.mvc;

import android.view.View;

public class MVCNormalHelper<DATA> extends MVCHelper<DATA> {
	public MVCNormalHelper(View contentView) {
		super(contentView);
	}
}
