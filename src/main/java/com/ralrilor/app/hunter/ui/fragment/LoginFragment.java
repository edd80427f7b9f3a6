/*
 * Reuses the pager-switching fragment with four login steps instead of the mailbox pages: phone
 * input, SMS code, Recom code entry and getting a Recom code.
 */
package com.ralrilor.app.hunter.ui.fragment;

import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.LoginActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.LoginInputGetRecomCodePager;
import com.ralrilor.app.hunter.ui.fragment.pager.LoginInputPhonePager;
import com.ralrilor.app.hunter.ui.fragment.pager.LoginInputRecomCodePager;
import com.ralrilor.app.hunter.ui.fragment.pager.LoginInputSmsCodePager;

@Activity(LoginActivity.class)
public class LoginFragment extends MailboxFragment {

    @Override
    protected void addPagers() {
        // The add order fixes each page's index, which showItem and sendMsg in the base fragment
        // use to address pages.
        pagers.add(new LoginInputPhonePager(mActivity, this));
        pagers.add(new LoginInputSmsCodePager(mActivity, this));
        pagers.add(new LoginInputRecomCodePager(mActivity, this));
        pagers.add(new LoginInputGetRecomCodePager(mActivity, this));
    }

}
