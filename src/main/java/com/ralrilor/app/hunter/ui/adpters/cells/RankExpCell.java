/*
 * Leaderboard row ranked by experience. It shows the nickname, the formatted experience, a
 * one-based rank number, a level drawable in the portrait slot, and the generation with the level
 * name. Positions 0 to 2 get a badge background and a highlight name color, and all other
 * positions reset both for reused holders.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.RankHunter;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;

@LayoutId(R.layout.item_rank_common)
public class RankExpCell implements ICell<RankHunter> {

    @Override
    public void bindViewHolder(int pos, ComnHolder holder, ComnAdapter<RankHunter> adapter) {
        RankHunter item = adapter.getDatas().get(pos);
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getNickname());
        ((TextView) holder.getView(R.id.tv_amount)).setText(ComnUtil.formatExp(item.getExp()));
        // For example, position 2 gets shape_rank_3 and shows "3", while position 3 gets 0, a
        // cleared background and white text.
        if (getRankBackground(pos) != 0) {
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(holder.mContext.getResources().getColor(R.color.main_level_tv_color));
            holder.getView(R.id.order_number).setBackgroundResource(getRankBackground(pos));
        } else {
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(holder.mContext.getResources().getColor(R.color.white));
            holder.getView(R.id.order_number).setBackground(null);
        }
        ((TextView) holder.getView(R.id.order_number)).setText(String.valueOf(pos + 1));
        ((ImageView) holder.getView(R.id.iv_portrait)).setImageDrawable(ResourceUtil.getLevelDraw(item.getLevel()));
        ((TextView) holder.getView(R.id.tv_generation_level)).setText(ResourceUtil.getGenerationByCode(item.getGeneration()) + " | " + item.getLevelName());

        // The divider is hidden on the last row only when there is more than one item.
        holder.getView(R.id.divide_line).setVisibility(pos > 0 && pos == adapter.getDatas().size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean isCurType(int pos, ComnAdapter<RankHunter> adapter) {
        return true;
    }

    /**
     * Zero-based positions 0 to 2 map to the three badges; any other position returns 0, meaning
     * no badge.
     */
    private static int getRankBackground(int position) {
        int background = 0;
        if (0 == position) {
            background = R.drawable.shape_rank_1;
        } else if (1 == position) {
            background = R.drawable.shape_rank_2;
        } else if (2 == position) {
            background = R.drawable.shape_rank_3;
        }
        return background;
    }

}
