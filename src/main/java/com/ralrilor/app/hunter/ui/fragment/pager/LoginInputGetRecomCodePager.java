/*
 * Offers two ways to get a recommendation code. One button opens a web page through an implicit
 * ACTION_VIEW intent, and the other shows a centred dialog. The dialog is built lazily on the
 * first tap and reused after that.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.utils.Singleton;

public class LoginInputGetRecomCodePager extends BasePager implements View.OnClickListener {

    private TextView weixinView;
    private TextView weiboView;

    /**
     * create runs on the first get() only, and later taps show the same instance again. The close
     * icon only dismisses it, so it can be reopened.
     */
    private Singleton<ComnDialog> wechatDialog = new Singleton<ComnDialog>() {
        @Override
        protected ComnDialog create() {
            ComnDialog comnDialog = new ComnDialog(mActivity, R.layout.dialog_wexin_public_num, Gravity.CENTER, false);
            comnDialog.getView(R.id.iv_closed).setOnClickListener(view -> comnDialog.dismiss());
            return comnDialog;
        }
    };

    public LoginInputGetRecomCodePager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected void initViews(View view) {
        weixinView = view.findViewById(R.id.tv_wx);
        weixinView.setOnClickListener(this);
        weiboView = view.findViewById(R.id.tv_wb);
        weiboView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_login_get_recommend_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wb:
                // With no target component set, the system picks an app that can view this web
                // URL, usually a browser.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://social.example/official"));
                mActivity.startActivity(intent);
                break;

            case R.id.tv_wx:
                wechatDialog.get().show();
                break;
        }
    }

}
