/*
 * Binds each novice task to a list row, filling in its reward, title and description and styling
 * its status button from the task's finish status. The status button is registered as a child
 * click target, so the screen that owns this adapter handles its taps through the adapter's
 * item-child click callback.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.NoviceTask;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.StatusUtil;

import java.util.List;

public class NoviceTaskAdapter extends BaseQuickAdapter<NoviceTask, BaseViewHolder> {

    public NoviceTaskAdapter(@Nullable List<NoviceTask> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoviceTask item) {
        ((TextView)helper.getView(R.id.tv_coin_count)).setText(String.format(mContext.getString(R.string.daily_add_coin), ComnUtil.formatCoin(item.getHunterCoin())));
        ((TextView)helper.getView(R.id.tv_task_title)).setText(item.getMissionName());
        ((TextView)helper.getView(R.id.tv_task_content)).setText(item.getMissionDescription());
        TextView button = helper.getView(R.id.bt_task_status);
        // The button's look and label come from the finish status code through StatusUtil.
        StatusUtil.updateStatus(button, item.getFinishStatus());
        helper.addOnClickListener(R.id.bt_task_status);
    }

    /**
     * Styles the button from the finish status. A done task only gets disabled and relabelled, and
     * its background is left as it was. A to-do task gets an enabled button with the to-do
     * background. A pick status gets the common selector background. Any other code leaves the
     * button enabled but keeps its previous background and text.
     */
    public void setButtonStatus(TextView button, NoviceTask item) {
        if (item.getFinishStatus() == NoviceTask.STATUS_DONE) {
            button.setEnabled(false);
            button.setText(R.string.daily_task_button_status_done);
        } else {
            button.setEnabled(true);
            if (item.getFinishStatus() == NoviceTask.STATUS_TODO) {
                button.setBackground(HApplication.getContext().getResources().
                        getDrawable(R.drawable.shape_novice_task_item_bt_bg_todo));
                button.setText(R.string.daily_task_button_status_todo);
            } else if (item.getFinishStatus() == NoviceTask.STATUS_PICK) {
                button.setBackground(HApplication.getContext().getResources().
                        getDrawable(R.drawable.selector_comn_bt_bg));
                button.setText(R.string.daily_task_button_status_pick);
            }
        }
    }
}
