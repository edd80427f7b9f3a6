/*
 * Hosts PublishTaskFragment and, after the base setup, makes the status bar transparent with dark
 * icons.
 */
package com.ralrilor.app.hunter.ui.activity;

import android.graphics.Color;
import android.os.Build;

import com.blankj.utilcode.util.BarUtils;
import com.ralrilor.app.hunter.ui.fragment.PublishTaskFragment;

/**
 * 创建、编辑任务
 *
 */
public class PublishTaskActivity extends BaseActivity {

  @Override
  protected String getDefaultFragmentName() {
    return PublishTaskFragment.class.getName();
  }

  @Override
  protected void setStatusBar() {
    super.setStatusBar();
    // Below API 23, which has no dark status icons, black at alpha 50 of 255 is used instead of
    // full transparency.
    BarUtils.setStatusBarColor(this, Color.argb(Build.VERSION.SDK_INT < 23 ? 50 : 0, 0, 0, 0), true);
    BarUtils.setStatusBarLightMode(this, true);
  }
}
