/*
 * Shows the static pager_loop_2 layout; it overrides only getLayoutId, so no views or listeners
 * are wired up here.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;

public class LoopPager2 extends BasePager {

    public LoopPager2(@NonNull BaseActivity mActivity, IPagerHandler mPagerHandler) {
        super(mActivity, mPagerHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_loop_2;
    }
}
