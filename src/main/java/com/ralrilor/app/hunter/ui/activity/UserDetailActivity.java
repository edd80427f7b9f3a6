/*
 * Hosts UserDetailFragment as the base activity's default fragment.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.UserDetailFragment;

/**
 * 用户详情
 *
 */
public class UserDetailActivity extends BaseActivity {

  @Override
  protected String getDefaultFragmentName() {
    return UserDetailFragment.class.getName();
  }
}
