/*
 * Shows a hunter family grouped by generation, with two row layouts chosen per item. The first row
 * of each generation gets a header layout with a generation icon and an optional divider. Later
 * rows of the same generation use the common layout. The row type is worked out by comparing an
 * item's generation with the item just before it in mData, so the list must already be ordered by
 * generation for the grouping to work. Tapping a row for another user opens PersonalFragment for
 * that uid.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.RelationFamily;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.fragment.PersonalFragment;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

/**
 * 每一代的第一个猎人      1
 * 同一代的其余猎人        2
 */
public class FamilyHunterAdapter extends BaseQuickAdapter<RelationFamily, BaseViewHolder> {

    /**
     * These values are the keys registered with the multi-type delegate and used as case labels in
     * convert, so each one must stay a distinct compile-time constant.
     */
    private final int typeFamilyHunter = 1;
    private final int typeCommonHunter = 2;

    public FamilyHunterAdapter() {
        super(null);
        // The delegate is installed before the types are registered, and every row's type comes
        // from getBodyItemViewType.
        setMultiTypeDelegate(new MultiTypeDelegate<RelationFamily>() {
            @Override
            protected int getItemType(RelationFamily entity) {
                return getBodyItemViewType(entity);
            }
        });
        getMultiTypeDelegate()
                .registerItemType(typeFamilyHunter, R.layout.item_family_hunter)
                .registerItemType(typeCommonHunter, R.layout.item_family_hunter_common);
    }

    /**
     * 渲染正常类型的数据
     */
    @Override
    protected void convert(BaseViewHolder holder, RelationFamily item) {
        // indexOf relies on RelationFamily equality, so if two entries are equal, both get the
        // position of the first one.
        int index = mData.indexOf(item);
        int generation = item.getGeneration();
        // Navigation only happens when the host is a BaseActivity and the uid is not the current
        // user's, so tapping your own row does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof BaseActivity && UserUtil.isOther(item.getUid())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("family_uid", item.getUid());
                    ((BaseActivity) mContext).switchFragment(PersonalFragment.class, bundle);
                }
            }
        });
        // 我
        if (UserUtil.isOther(item.getUid())) {
            // Other users' rows show an arrow, and the current user's row shows the "me" label
            // instead.
            holder.setVisible(R.id.iv_right_arrow, true);
            holder.setVisible(R.id.tv_me, false);

        } else {
            holder.setVisible(R.id.tv_me, true);
            holder.setVisible(R.id.iv_right_arrow, false);
        }
        //根据不同的类型渲染不同的布局
        switch (holder.getItemViewType()) {
            case typeFamilyHunter:
                // The divider is hidden only on the very first row, which keeps a separator line
                // from appearing above the list.
                if (index == 0) {
                    holder.getView(R.id.view_divider).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
                }
                ImageView ivLevel = holder.getView(R.id.iv_level);
                ivLevel.setImageResource(ResourceUtil.getGenerationIconResId(generation));
                break;
            case typeCommonHunter:
                // Only the last row in the whole list gets extra bottom padding. Every other row
                // resets it to zero, so recycled rows do not keep the extra space.
                if (index == mData.size() - 1) {
                    holder.itemView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.recommend_code_margin));
                } else {
                    holder.itemView.setPadding(0, 0, 0, 0);
                }
                break;
        }
        TextView tvNick = holder.getView(R.id.tv_user_nick);
        tvNick.setText(item.getNickname());
        TextView tvLevel = holder.getView(R.id.tv_user_level);
        // The generation label and the level name are joined with " | ".
        tvLevel.setText(ResourceUtil.getGenerationByCode(generation) + " | " + item.getLevelName());
        TextView tvId = holder.getView(R.id.tv_user_id);
        tvId.setText(String.format(mContext.getString(R.string.main_id), item.getHunterId()));
        ImageView ivLogo = holder.getView(R.id.iv_user_photo);
        PersonalInfoUtil.setCircleBorderImage(ivLogo, item.getAvatar());
    }

    /**
     * 根据条目在所属代中的位置返回条目类型
     */
    public int getBodyItemViewType(RelationFamily item) {
        // Before any data is set, every item is treated as a header row.
        if (mData == null) {
            return typeFamilyHunter;
        }
        //当前内容在列表中的位置
        int index = mData.indexOf(item);
        // Example with generations [1, 1, 2]: index 0 gives type 1, index 1 matches the previous
        // generation and gives type 2, and index 2 differs and gives type 1.
        int generation = item.getGeneration();
        // An item that is not in mData gets index -1, and the inner else returns the common type
        // for it.
        if (index != 0) {
            if (index > 0) {
                if (generation == mData.get(index - 1).getGeneration()) {
                    return typeCommonHunter;
                } else {
                    return typeFamilyHunter;
                }
            } else {
                return typeCommonHunter;
            }
        } else {
            return typeFamilyHunter;
        }
    }


}
