/*
 * Hosts DailyTaskFragment as its default screen and ignores pointer-capture changes through an
 * empty override.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.DailyTaskFragment;

public class DailyTaskActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return DailyTaskFragment.class.getName();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
