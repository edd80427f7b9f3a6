/*
 * Hosts MyTaskFragment as its default fragment and leaves the hosting to BaseActivity; pointer
 * capture changes are ignored.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.MyTaskFragment;

/**
 * my task activity
 */
public class MyTaskActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return MyTaskFragment.class.getName();
    }

    /**
     * on pointerCaptureChanged.
     * @param hasCapture hasCapture
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
