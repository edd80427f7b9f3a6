/*
 * Hosts RelationFragment as the base activity's default fragment.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.RelationFragment;

/**
 * 关系会话
 */
public class RelationActivity extends BaseActivity {

  @Override
  protected String getDefaultFragmentName() {
    return RelationFragment.class.getName();
  }
}
