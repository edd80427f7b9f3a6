/*
 * Hosts LoopFragment as its default screen and ignores pointer-capture changes through an empty
 * override.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.LoopFragment;

public class LoopActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return LoopFragment.class.getName();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


}
