/*
 * Builds the employer edit screen from two pagers, an employer edit page followed by a modify
 * page, and restyles the title bar of the modify page.
 */
package com.ralrilor.app.hunter.ui.fragment;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.fragment.pager.EmployerEditPager;
import com.ralrilor.app.hunter.ui.fragment.pager.PersonalEditModifyPager;
import com.ralrilor.app.hunter.ui.view.ComnTitleBar;

public class EmployerFragment extends PersonalEditFragment {

    @Override
    protected void addPagers() {
        pagers.add(new EmployerEditPager(mActivity, this));
        pagers.add(new PersonalEditModifyPager(mActivity, this));

        // Index 1 is the PersonalEditModifyPager only because it is added second. Reordering the
        // adds would give the wrong pager the white background, black back arrow and dark text.
        ComnTitleBar commonTitleBar = pagers.get(1).rootView.findViewById(R.id.ctb_titlebar);
        commonTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        commonTitleBar.setLeftImage(getResources().getDrawable(R.drawable.common_title_left_black_back));
        commonTitleBar.setTextColor(getResources().getColor(R.color.black_333333));
    }
}
