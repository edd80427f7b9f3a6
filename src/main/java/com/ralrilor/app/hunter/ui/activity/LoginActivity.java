/*
 * Login screen host: it names LoginFragment as its default fragment and, after login, moves the
 * user to MainActivity.
 */
package com.ralrilor.app.hunter.ui.activity;

import android.content.Intent;

import com.ralrilor.app.hunter.ui.fragment.LoginFragment;

/**
 * Opens LoginFragment by default; routing comes from BaseActivity.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected String getDefaultFragmentName() {
        // Returns the fragment's fully qualified class name, not an instance.
        return LoginFragment.class.getName();
    }

    /**
     * Logged in: opens the main screen and closes the login screen.
     */
    public static void goToMain(BaseActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after the start takes the login screen off the back stack, so Back on the main
        // screen can't return to it.
        activity.finish();
    }
}
