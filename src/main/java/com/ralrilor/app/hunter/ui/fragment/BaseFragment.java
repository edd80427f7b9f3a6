/*
 * Base for fragments hosted by a BaseActivity. It caches the host activity on attach and the
 * arguments bundle on create, then inflates the layout that subclasses name in getLayoutId. If the
 * layout has a title bar, its left button returns to the previous fragment. Subclasses finish
 * their setup in initView, which runs after the title bar is wired. The activity reference is
 * cleared on detach. onKeyDown is not a Fragment callback, so it acts only when something calls
 * it.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.ComnTitleBar;
import com.ralrilor.app.hunter.utils.GuideUtil;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity  mActivity;
    protected Bundle        arguments;
    protected ComnTitleBar  titleBar;

    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ attributes from XML are not
        // applied.
        View root = inflater.inflate(getLayoutId(), null);
        // Null when the layout has no ctb_titlebar view, in which case no back listener is
        // attached.
        titleBar = root.findViewById(R.id.ctb_titlebar);
        if (titleBar != null) {
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    mActivity.switchToLastFragment();
                }
            });
        }
        initView(root);
        return root;
    }

    protected void initView(View root) {

    }

    @Override
    public void onDestroyView() {
        // Runs while still attached, so mActivity is non-null here; onDetach only clears it later.
        mActivity.hideLoading();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // -1: no guide step is active
        if (keyCode == KeyEvent.KEYCODE_BACK && mActivity != null && GuideUtil.currentStep == -1) {
            mActivity.switchToLastFragment();
            return true;
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Subclass network callbacks check mActivity != null to skip UI work once this has run.
        mActivity = null;
    }
}
