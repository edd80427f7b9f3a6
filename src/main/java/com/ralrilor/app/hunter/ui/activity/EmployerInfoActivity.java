/*
 * Hosts EmployerFragment as its default screen. It replaces the base transparent status bar with
 * light status-bar mode on API 19 and above, leaving the bar untouched below that. It ignores
 * pointer-capture changes.
 */
package com.ralrilor.app.hunter.ui.activity;

import android.os.Build;

import com.blankj.utilcode.util.BarUtils;
import com.ralrilor.app.hunter.ui.fragment.EmployerFragment;

public class EmployerInfoActivity extends BaseActivity {

    @Override
    protected String getDefaultFragmentName() {
        return EmployerFragment.class.getName();
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            BarUtils.setStatusBarLightMode(this, true);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
