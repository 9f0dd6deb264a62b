/*
 * Inflates the same layout as the other "my" page but overrides nothing else, so no views are
 * bound and no clicks are handled.
 */
package com.belvaza.ui.fragment;

import com.belvaza.ui.common.BaseFragment;
import com.quanotra.MobileCampus.haust.R;

/**
 * 新版"我的"页（未启用）
 */
public class FragmentMyNew2 extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }
}
