/*
 * Lazy fragment that, when first shown, only inflates the extension-order layout into its content
 * view; the RefreshEvent callback and lifecycle overrides add nothing beyond the superclass.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.okhttp.RefreshEvent;
import com.shizhefei.fragment.LazyFragment;


@SuppressLint("InflateParams")
public class ExtensionOrderFragment extends LazyFragment implements RefreshEvent  {
    /** 布局视图 */
    private View mMainView;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The parent supplies only layout parameters; the view is attached through setContentView.
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_extension_order, (ViewGroup) getActivity().findViewById(R.id.main_content), false);
        setContentView(mMainView);


    }

    /**
     * Ignores its argument, so refresh events leave this page unchanged.
     */
    @Override
    public void setRefreshing(boolean setRefreshing) {
    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }
}
