/*
 * Hosts one visible fragment at a time in a shared container and routes between fragments.
 * onCreate and onNewIntent read a fragment class name and an argument bundle from intent extras.
 * They accept the name only if it is the default, or a BaseFragment whose @Activity names this
 * exact activity; onCreate otherwise falls back to the default, and onNewIntent does nothing.
 * switchFragment either starts the annotated host activity with those extras or loads the fragment
 * here. loadFragment reuses fragments by tag, hides the visible one and avoids duplicate
 * back-stack entries.
 */
package com.ralrilor.app.hunter.ui.activity;

import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.BarUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.fragment.BaseFragment;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.ScreenMatcher;

import java.util.List;

@LayoutId(R.layout.activity_base)
public abstract class BaseActivity extends FragmentActivity {
    /**
     * switchFragment writes these extra keys, and onCreate and onNewIntent read them.
     */
    public static final String FRAGMENT_CLASS_NAME = "fragment_class_name";
    public static final String FRAGMENT_EXTRA_BUNDLE = "fragment_extra_bundle";

    /**
     * Set only in onCreate, so loadFragment skips the slide animation only when reloading that
     * first fragment.
     */
    private String currentFragmentName;
    private ProgressBar progressBar;

    /**
     * A null return makes onCreate load no fragment at all.
     */
    protected abstract String getDefaultFragmentName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenMatcher.fix();
        setBackground();
        setStatusBar();
        setContentView(ComnUtil.getLayoutId(this));
        if (getDefaultFragmentName() != null) {
            String fragmentClassName = null;
            Bundle bundle = null;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fragmentClassName = extras.getString(FRAGMENT_CLASS_NAME);
                bundle = extras.getBundle(FRAGMENT_EXTRA_BUNDLE);
            }
            // A missing or unroutable name falls back to the default, so a bad extra still shows a
            // screen.
            if (fragmentClassName == null || !isRoutableFragment(fragmentClassName)) {
                fragmentClassName = getDefaultFragmentName();
            }
            currentFragmentName = fragmentClassName;
            loadFragment(currentFragmentName, bundle);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String fragmentClassName = null;
        Bundle bundle = null;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            fragmentClassName = extras.getString(FRAGMENT_CLASS_NAME);
            bundle = extras.getBundle(FRAGMENT_EXTRA_BUNDLE);
        }
        // Unlike onCreate there is no fallback here: a missing or unroutable name leaves the
        // current fragment as it is.
        if (fragmentClassName != null && isRoutableFragment(fragmentClassName)) {
            loadFragment(fragmentClassName, bundle);
        }
    }

    private boolean isRoutableFragment(String fragmentClassName) {
        if (TextUtils.equals(fragmentClassName, getDefaultFragmentName())) {
            return true;
        }
        try {
            Class<?> clazz = Class.forName(fragmentClassName, false, getClassLoader());
            if (!BaseFragment.class.isAssignableFrom(clazz)) {
                return false;
            }
            Activity annotation = clazz.getAnnotation(Activity.class);
            return annotation != null && annotation.value() == getClass();
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    protected void setStatusBar() {
        // Alpha 0 makes the status bar fully transparent; subclasses may override this.
        BarUtils.setStatusBarColor(this, Color.argb(0, 0, 0, 0), true);
    }

    protected void setBackground() {
        getWindow().setBackgroundDrawable(null);
    }

    public void switchFragment(@NonNull Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        Activity annotation = fragmentClass.getAnnotation(Activity.class);
        if (annotation != null) {
            Class<? extends BaseActivity> activityClass = annotation.value();
            if (activityClass != null && activityClass.getName() != getClass().getName()) {
                Intent intent = new Intent(this, activityClass);
                intent.putExtra(FRAGMENT_CLASS_NAME, fragmentClass.getName());
                if (bundle != null) {
                    intent.putExtra(FRAGMENT_EXTRA_BUNDLE, bundle);
                }
                startActivity(intent);
                return;
            }
        }
        loadFragment(fragmentClass.getName(), bundle);
    }

    /**
     * Looks up an existing instance by tag, which is the class name, before creating one through
     * the no-arg constructor. If creation fails, the exception is printed and nothing changes.
     */
    private void loadFragment(String fragmentClassName, Bundle arguments) {
        if (fragmentClassName != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClassName);
            if (fragment == null) {
                try {
                    fragment = ((Fragment) getClassLoader().loadClass(fragmentClassName).newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fragment != null) {
                if (arguments != null) {
                    fragment.setArguments(arguments);
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Slide animations apply only when the target differs from currentFragmentName.
                if (!TextUtils.equals(fragmentClassName, currentFragmentName)) {
                    transaction.setCustomAnimations(R.anim.anim_enter_right_to_left,
                            R.anim.anim_exit_right_to_left,
                            R.anim.anim_enter_left_to_right,
                            R.anim.anim_exit_left_to_right);
                }

                // Only the first visible BaseFragment is hidden. The target is then added under
                // its class-name tag, or shown again if it was already added.
                BaseFragment baseFragment = getVisibleBaseFragment();
                if (baseFragment != null) {
                    transaction.hide(baseFragment);
                }

                if (!fragment.isAdded()) {
                    transaction.add(R.id.fl_container, fragment, fragmentClassName);

                } else {
                    transaction.show(fragment);
                }
                // Back-stack entries are named after fragment class names, so a match means the
                // target was shown before. For example, with stack [A, B, C] and target A, index 0
                // matches and two pops are requested, leaving A on top. This transaction is then
                // not added to the stack again.
                final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
                boolean onBackStack = false;
                int backStackIndex = -1;
                for (int index = 0; index < backStackCount; index++) {
                    FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(index);
                    if (backStackEntry.getName().equals(fragmentClassName)) {
                        backStackIndex = index;
                        onBackStack = true;
                        break;
                    }
                }
                // Fragment already on the back stack: pop the entries above it
                if (backStackIndex >= 0) {
                    for (int idx = backStackCount - 1; idx >= 0; --idx) {
                        if (idx > backStackIndex) {
                            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                                getSupportFragmentManager().popBackStack();
                            }
                        }
                    }
                }

                // New targets get an entry named after their class, which the search above relies
                // on.
                if (!onBackStack) {
                    transaction.addToBackStack(fragmentClassName);
                }
                transaction.commit();
            }
        }
    }

    /**
     * Returns the first fragment in the manager's list that is both visible and a BaseFragment, or
     * null if there is none.
     */
    private BaseFragment getVisibleBaseFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment.isVisible() && fragment instanceof BaseFragment) {
                    return (BaseFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * This method never pops the last entry; with one entry or none it finishes the activity
     * instead.
     */
    public void switchToLastFragment() {
        final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * The bar is looked up from the shared layout on first use.
     */
    public void showLoading() {
        if (null == progressBar) {
            progressBar = findViewById(R.id.comn_bar);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reports false until showLoading or hideLoading has looked up the bar.
     */
    public boolean isLoading() {
        return null != progressBar && progressBar.getVisibility() == View.VISIBLE;
    }

    public void hideLoading() {
        if (null == progressBar) {
            progressBar = findViewById(R.id.comn_bar);
        }
        // INVISIBLE keeps the bar's layout space while hidden.
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * The visible BaseFragment's return value is final; the activity's default key handling runs
     * only when no such fragment is visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment baseFragment = getVisibleBaseFragment();
        if (baseFragment == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return baseFragment.onKeyDown(keyCode, event);
        }
    }
}
