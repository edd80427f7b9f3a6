/*
 * Hosts PersonalFragment and holds one User, stored by saveOtherUser and read back by
 * getOtherUser. Code that reaches this activity can share that user across calls, and it stays
 * null until the first save.
 */
package com.ralrilor.app.hunter.ui.activity;

import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.ui.fragment.PersonalFragment;

/**
 * Personal information center
 */
public class PersonalActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        return PersonalFragment.class.getName();
    }

    /**
     * saved otherUser
     */
    private User otherUser;

    public void saveOtherUser(User user) {
        otherUser = user;
    }

    /**
     * get otherUser
     */
    public User getOtherUser() {
        return otherUser;
    }
}
