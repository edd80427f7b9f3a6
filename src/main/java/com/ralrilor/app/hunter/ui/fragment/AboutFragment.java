/*
 * Shows an about screen with the app's version and launcher icon, plus three tappable rows.
 * initView fills the version label and routes each row's clicks to onClick. onClick then starts an
 * update check, shows a short toast, or switches the host activity to FAQFragment with the
 * protocol URL.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.update.UpdateUtil;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;

@Activity(PersonalActivity.class)
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private DrawableTextView versionView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView(View view) {

        versionView = view.findViewById(R.id.tv_version);
        view.findViewById(R.id.cpi_check_update).setOnClickListener(this);
        view.findViewById(R.id.cpi_goto_store).setOnClickListener(this);
        view.findViewById(R.id.tv_protocol).setOnClickListener(this);
        // The format string from resources receives the installed app's version name as its only
        // argument.
        versionView.setText(String.format(getResources().getString(R.string.about_app_name), AppUtils.getAppVersionName()));
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_launcher);
        // setCompoundDrawables draws the drawable at its own bounds, so the icon gets square
        // bounds of logo_size on each side. Without them it would have zero size and not appear.
        drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.logo_size),
                getResources().getDimensionPixelOffset(R.dimen.logo_size));
        versionView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cpi_check_update:
                // 检查更新
                UpdateUtil.checkUpdate(mActivity, true);
                break;
            case R.id.cpi_goto_store:
                ToastUtils.showShort(R.string.to_do);
                break;
            case R.id.tv_protocol:
                // The URL travels under the key "faq_url", the same key AssetsFragment uses when
                // it opens FAQFragment for its help link.
                Bundle args = new Bundle();
                args.putString("faq_url", Constant.Urls.PROTOCOL_URL);
                mActivity.switchFragment(FAQFragment.class, args);
                break;
            default:
                break;
        }
    }
}
