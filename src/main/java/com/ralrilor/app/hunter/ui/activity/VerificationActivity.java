/*
 * Hosts VerificationFragment and replaces the base status bar setup with a transparent bar and
 * dark icons.
 */
package com.ralrilor.app.hunter.ui.activity;

import android.graphics.Color;
import android.os.Build;

import com.blankj.utilcode.util.BarUtils;
import com.ralrilor.app.hunter.ui.fragment.VerificationFragment;

/**
 * 实名认证Activity
 *
 */
public class VerificationActivity extends BaseActivity {


    @Override
    protected String getDefaultFragmentName() {
        return VerificationFragment.class.getName();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void setStatusBar() {
        // super.setStatusBar() is not called here, so the base setup never runs, and below API 19
        // the bar is left as it is.
        if(Build.VERSION.SDK_INT >= 19) {
            BarUtils.setStatusBarColor(this, Color.argb(Build.VERSION.SDK_INT < 23 ? 50 : 0, 0, 0, 0), true);
            BarUtils.setStatusBarLightMode(this, true);
        }
    }


}
