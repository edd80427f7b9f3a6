/*
 * Hosts RecommendFragment as the base activity's default fragment.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.RecommendFragment;

public class RecommendActivity extends BaseActivity {

  @Override
  protected String getDefaultFragmentName() {
    return RecommendFragment.class.getName();
  }
}
