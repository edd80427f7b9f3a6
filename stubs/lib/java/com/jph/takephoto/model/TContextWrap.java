/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. The fragment that starts the intents and asks for
 * permissions, and its activity.
 */
package com.jph.takephoto.model;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class TContextWrap {

    private final Fragment fragment;

    private TContextWrap(Fragment fragment) {
        this.fragment = fragment;
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(fragment);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }
}
