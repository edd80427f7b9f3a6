/*
 * Hosts TaskHallFragment, ignores pointer-capture changes, and calls CountDownUtil.clear() after
 * the base class has run its own destroy.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.TaskHallFragment;
import com.ralrilor.app.hunter.utils.CountDownUtil;

/**
 * 任务大厅
 *
 */
public class TaskHallActivity extends BaseActivity {

  @Override
  protected String getDefaultFragmentName() {
    return TaskHallFragment.class.getName();
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    CountDownUtil.clear();
  }
}
