/*
 * Hosts EmployerHomeFragment as its default screen, inheriting layout and routing from
 * BaseActivity.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.EmployerHomeFragment;

public class EmployerActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return EmployerHomeFragment.class.getName();
    }

}
