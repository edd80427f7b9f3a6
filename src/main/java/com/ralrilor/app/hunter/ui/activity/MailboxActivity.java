/*
 * Hosts MailboxFragment as its default screen, with all other behavior inherited from
 * BaseActivity.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.ui.fragment.MailboxFragment;

public class MailboxActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return MailboxFragment.class.getName();
    }


}
