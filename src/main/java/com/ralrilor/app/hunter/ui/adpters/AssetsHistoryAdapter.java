/*
 * Renders bill history rows for a RecyclerView, with the footer handling inherited from
 * BaseAdapter. Each row shows the bill's type name and creation time. It also shows an amount
 * formatted as RMB cash or as coins, depending on the currency flag given at construction, and a
 * sign and colour set chosen by trade type.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.BillInfo;
import com.ralrilor.app.hunter.utils.ComnUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class AssetsHistoryAdapter extends BaseAdapter<BillInfo> {
    /**
     * 1 formats amounts as RMB cash with the unit symbol; any other value uses the coin format.
     */
    private int currency = 0;

    public AssetsHistoryAdapter(Context context, List<BillInfo> list, int type) {
        super(context, list);
        currency = type;
    }

    @Override public BodyViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(
                mInflater.inflate(R.layout.item_inout_history, parent, false));
    }

    /**
     * Looks up the four text views once per inflated row, so bindView only sets values.
     */
    final class HistoryViewHolder extends BodyViewHolder {

        TextView descText, timeText, amountText, typeText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.desc);
            timeText = itemView.findViewById(R.id.tv_time);
            amountText = itemView.findViewById(R.id.input_amount);
            typeText = itemView.findViewById(R.id.tv_trade_in_out);
        }

        @Override public final void bindView(int pos) {
            // pos indexes mList directly, which matches adapter positions only while HEAD_COUNT
            // stays 0.
            BillInfo billInfo = mList.get(pos);
            descText.setText(billInfo.getTypeName());
            // createTime is read as epoch milliseconds and printed in the device's default time
            // zone.
            timeText.setText(TimeUtils.millis2String(billInfo.getCreateTime(), new SimpleDateFormat("yyyy.MM.dd HH:mm")));
            String amountStr = "";
            if (currency == 1) {
                // The (long) cast drops any fractional part of the amount before formatCash sees
                // it.
                amountStr = mContext.getResources().getString(R.string.assets_rmb_unit_symbol) + ComnUtil.formatCash((long) billInfo.getAmount());
            } else {
                amountStr = ComnUtil.formatCoin_3(billInfo.getAmount());
            }

            String typeStr = "";
            // Trade type 1 gets a + and a highlighted amount, and -1 gets a - in white. Any other
            // value gets no sign, and the whole row is dimmed to white_30.
            if (billInfo.getTradeType() == 1) {
                typeStr = "+";

                // Colours are set in every branch because rows are recycled; otherwise a row would
                // keep the previous bill's colours.
                descText.setTextColor(mContext.getResources().getColor(R.color.white));
                timeText.setTextColor(mContext.getResources().getColor(R.color.white_50));
                amountText.setTextColor(mContext.getResources().getColor(R.color.main_level_tv_color));
                typeText.setTextColor(mContext.getResources().getColor(R.color.main_level_tv_color));
            } else if (billInfo.getTradeType() == -1) {
                typeStr = "-";
                descText.setTextColor(mContext.getResources().getColor(R.color.white));
                timeText.setTextColor(mContext.getResources().getColor(R.color.white_50));
                amountText.setTextColor(mContext.getResources().getColor(R.color.white));
                typeText.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                descText.setTextColor(mContext.getResources().getColor(R.color.white_30));
                timeText.setTextColor(mContext.getResources().getColor(R.color.white_30));
                amountText.setTextColor(mContext.getResources().getColor(R.color.white_30));
                typeText.setTextColor(mContext.getResources().getColor(R.color.white_30));
            }

            amountText.setText(amountStr);
            typeText.setText(typeStr);

        }

    }


}
