/*
 * Shows withdrawal records as list rows: each row is inflated from item_withdraw_records, and a
 * view holder fills it from the record at its position in the base adapter's shared mList. Records
 * with status 3 get brighter text than records with any other status. Amounts are scaled by 0.01
 * before formatting, and payoff times in milliseconds are formatted as year.month.day hour:minute.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.WithdrawRecord;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter<WithdrawRecord> {

    public WithdrawRecordAdapter(Context context, List<WithdrawRecord> list) {
        super(context, list);
    }

    @Override
    public WithdrawRecordViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to the list.
        return new WithdrawRecordViewHolder(mInflater.inflate(R.layout.item_withdraw_records, parent, false));
    }

    final class WithdrawRecordViewHolder extends BaseAdapter.BodyViewHolder {
        TextView descView;
        TextView timeView;
        TextView amountView;
        TextView statusView;

        public WithdrawRecordViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.desc);
            timeView = itemView.findViewById(R.id.tv_time);
            amountView = itemView.findViewById(R.id.tv_amount);
            statusView = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public final void bindView(int position) {
            // A null record skips all binding, so a recycled row keeps the texts and colors of
            // whatever it showed before.
            WithdrawRecord item = mList.get(position);
            if (item != null) {
                // Status 3 shows name and amount in white and time and status in white_50; every
                // other status dims all four views to white_30.
                if (item.getStatus() == 3) {
                    amountView.setTextColor(mContext.getResources().getColor(R.color.white));
                    descView.setTextColor(mContext.getResources().getColor(R.color.white));
                    timeView.setTextColor(mContext.getResources().getColor(R.color.white_50));
                    statusView.setTextColor(mContext.getResources().getColor(R.color.white_50));
                } else {
                    amountView.setTextColor(mContext.getResources().getColor(R.color.white_30));
                    descView.setTextColor(mContext.getResources().getColor(R.color.white_30));
                    timeView.setTextColor(mContext.getResources().getColor(R.color.white_30));
                    statusView.setTextColor(mContext.getResources().getColor(R.color.white_30));
                }
                descView.setText(item.getName());
                // A new formatter is built on each bind, so a zone or locale change is picked up
                // the next time a row binds.
                timeView.setText(TimeUtils.millis2String(item.getPayOffTime(), new SimpleDateFormat("yyyy.MM.dd HH:mm")));
                // The stored amount is multiplied by 0.01, so 1250 becomes 12.5 before formatCoin.
                amountView.setText(ComnUtil.formatCoin(item.getAmount() * 0.01));
                statusView.setText(ResourceUtil.getWithdrawRecordStatusByCode(item.getStatus()));
            }
        }
    }
}
