package com.mellerex.home.base;

import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * ScrollableLayout 中的分页 Fragment，子类提供可滚动的列表
 */
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
