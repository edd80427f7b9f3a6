/*
 * Hosts RankFragment as the default fragment and ignores pointer-capture changes.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.RankFragment;

/**
 * 排行榜
 *
 */
public class RankActivity extends BaseActivity {

  @Override
  protected String getDefaultFragmentName() {
    return RankFragment.class.getName();
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }
}
