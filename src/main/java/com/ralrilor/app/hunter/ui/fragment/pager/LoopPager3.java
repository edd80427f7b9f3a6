/*
 * Shows the pager_loop_3 layout, whose one button leaves the pages: it opens the main screen when
 * a stored access token exists, and the login screen otherwise. The host activity is then
 * finished.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.LoginActivity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;

public class LoopPager3 extends BasePager {

    private TextView toAppView;

    public LoopPager3(@NonNull BaseActivity mActivity, IPagerHandler mPagerHandler) {
        super(mActivity, mPagerHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_loop_3;
    }

    @Override
    protected void initViews(View view) {
        toAppView = findViewById(R.id.tv_to_app);
        toAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = ConfigMgr.getString("accesstoken_vo");
                // Only null leads to login; any stored string opens the main screen.
                if (token != null) {
                    mActivity.startActivity(new Intent(mActivity, MainActivity.class));
                } else {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                }
                // Finishing the host activity removes it from the back stack, so Back does not
                // return to these pages.
                mActivity.finish();
            }
        });
    }


}
