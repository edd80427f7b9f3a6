/*
 * Hosts AssetsFragment as its default screen, using BaseActivity's shared layout and routing.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.AssetsFragment;

public class AssetsActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return AssetsFragment.class.getName();
    }
}
