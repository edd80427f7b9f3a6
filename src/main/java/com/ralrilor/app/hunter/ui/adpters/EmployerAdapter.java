/*
 * Binds each RelationEmployer in the employer history list to an item_history_employer row showing
 * the nickname, a formatted cooperation date and a circular bordered avatar. The base quick
 * adapter inflates the layout passed to the constructor and calls convert for each row it binds.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.RelationEmployer;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;

import java.text.SimpleDateFormat;

/**
 * Employer adapter
 */
public class EmployerAdapter extends BaseQuickAdapter<RelationEmployer, BaseViewHolder> {

    public EmployerAdapter() {
        super(R.layout.item_history_employer);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationEmployer item) {
        // The cooperation time is read as epoch milliseconds and rendered as year.month.day in the
        // default locale, then placed into the user_cooperation_date string template.
        String cooperationDate = TimeUtils.millis2String(item.getCooperateTime(), new SimpleDateFormat("yyyy.MM.dd"));
        helper.setText(R.id.tv_user_nick, item.getNickname())
                .setText(R.id.tv_user_cooperate_date, String.format(mContext.getResources().getString(R.string.user_cooperation_date), cooperationDate));
        ImageView ivPhoto = helper.getView(R.id.iv_user_photo);
        PersonalInfoUtil.setCircleBorderImage(ivPhoto,
                item.getAvatar());
    }
}
