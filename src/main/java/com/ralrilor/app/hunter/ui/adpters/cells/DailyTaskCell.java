/*
 * Binds one daily task per row: the coin reward, the mission name and description, and an action
 * button. The button's background, text and enabled state come from the task's status. The button
 * is registered for clicks through the holder on every bind.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import android.widget.TextView;

import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.DailyTask;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.utils.ComnUtil;

@LayoutId(R.layout.item_task)
public class DailyTaskCell implements ICell<DailyTask> {

    @Override
    public void bindViewHolder(int position, ComnHolder holder, ComnAdapter<DailyTask> adapter) {
        TextView title = holder.getView(R.id.tv_task_title);
        TextView coinCount = holder.getView(R.id.tv_coin_count);
        TextView taskContent = holder.getView(R.id.tv_task_content);
        TextView taskStatus = holder.getView(R.id.bt_task_status);
        // Registration repeats on every bind, including binds of recycled rows.
        holder.addOnClickListener(R.id.bt_task_status);
        // The entry is used without a null check, so a null task throws here.
        DailyTask task = adapter.getDatas().get(position);
        coinCount.setText(String.format(holder.mContext.getString(R.string.daily_add_coin), ComnUtil.formatCoin(task.getHunterCoin())));
        title.setText(task.getMissionName());
        taskContent.setText(task.getMissionDescription());
        setButtonStatus(taskStatus, task);

    }

    @Override
    public boolean isCurType(int position, ComnAdapter<DailyTask> adapter) {
        return true;
    }

    public void setButtonStatus(TextView taskStatus, DailyTask data) {
        if (data.getStatus() == DailyTask.STATUS_DONE) {
            taskStatus.setEnabled(false);
            // Drawables are loaded through the application context, not the holder's context.
            taskStatus.setBackground(HApplication.getContext().getResources().getDrawable(R.drawable.selector_comn_bt_bg));
            taskStatus.setText(R.string.daily_task_button_status_done);
        } else {
            taskStatus.setEnabled(true);
            if (data.getStatus() == DailyTask.STATUS_TODO) {
                taskStatus.setBackground(HApplication.getContext().getResources().getDrawable(R.drawable.shape_novice_task_item_bt_bg_todo));
                taskStatus.setText(R.string.daily_task_button_status_todo);
            } else if (data.getStatus() == DailyTask.STATUS_PICK) {
                taskStatus.setBackground(HApplication.getContext().getResources().getDrawable(R.drawable.selector_comn_bt_bg));
                taskStatus.setText(R.string.daily_task_button_status_pick);
            }
        }
    }
}
