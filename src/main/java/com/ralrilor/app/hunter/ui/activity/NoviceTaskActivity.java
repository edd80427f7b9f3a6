/*
 * Hosts NoviceTaskFragment as its default fragment and leaves the hosting to BaseActivity; pointer
 * capture changes are ignored.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.NoviceTaskFragment;

/**
 * Novice Tasks
 */
public class NoviceTaskActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return NoviceTaskFragment.class.getName();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
