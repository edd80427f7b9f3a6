/*
 * Supplies its layout to BaseFragment and adds no behavior of its own.
 */
package com.ralrilor.app.hunter.ui.fragment;

import com.ralrilor.app.hunter.R;

public class UserDetailFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_detail;
    }
}
