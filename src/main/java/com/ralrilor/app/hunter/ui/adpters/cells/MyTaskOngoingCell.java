/*
 * Binds one row of the user's tasks for a fixed tab (under way, over or done). Each row shows a
 * title, a type line and a start-end date line. The reward line depends on the mission type: share
 * missions convert their payload to MarketTaskInfo through Gson to show a click count. The action
 * button's text and enabled state depend on the tab, the mission type and the mission and reward
 * statuses. isCurType claims every position except the last, which fits a footer cell that claims
 * only the last.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.MarketTaskInfo;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.StatusUtil;
import com.ralrilor.app.hunter.utils.TaskUtil;

@LayoutId(R.layout.item_mytask)
public class MyTaskOngoingCell implements ICell<ItemTask> {

    /**
     * The context is used only for string resources; tabType is fixed per instance and selects
     * which button rules apply.
     */
    private Context context;
    private int tabType;

    public MyTaskOngoingCell(Context context, int tabType) {
        this.context = context;
        this.tabType = tabType;
    }

    @Override
    public void bindViewHolder(int pos, ComnHolder holder, ComnAdapter<ItemTask> adapter) {
        ItemTask task = adapter.getDatas().get(pos);
        // The type and date lines both start with the item_icon string, and the date line joins
        // the formatted start and end times with a dash.
        holder.setText(R.id.tv_task_title, task.getMissionTitle())
                .setText(R.id.tv_task_type, context.getResources().getString(R.string.item_icon) + context.getResources().getString(R.string.type) + ":" + TaskUtil.getMissionTypeStr(task.getMissionType()))
                .setText(R.id.tv_task_date, context.getResources().getString(R.string.item_icon) + ComnUtil.formatDate(task.getStartTime()) + "-" + ComnUtil.formatDate(task.getEndTime()));
        // A mission type outside these three cases leaves the reward text from the holder's
        // previous bind.
        switch (task.getMissionType()) {
            case HunterTask.TaskType.TASK_OTHER:
                holder.setText(R.id.tv_task_reward, String.format(context.getResources().getString(R.string.earn_coin_count), ComnUtil.formatCoin(task.getGainCoin())));
                break;
            case HunterTask.TaskType.TASK_SHARE:
                try {
                    // The specific-info object is serialized to JSON and parsed back as
                    // MarketTaskInfo to convert its generic form to a typed one.
                    Gson gson = new Gson();
                    String data = gson.toJson(task.getMissionSpecificInfo());
                    MarketTaskInfo marketTaskInfo = new Gson().fromJson(data, new TypeToken<MarketTaskInfo>() {
                    }.getType());
                    if (marketTaskInfo != null) {
                        holder.setText(R.id.tv_task_reward, String.format(context.getResources().getString(R.string.publish_task_data_click), marketTaskInfo.getGainShareClickTimes()));
                    } else {
                        holder.setText(R.id.tv_task_reward, String.format(context.getResources().getString(R.string.earn_coin_count), ComnUtil.formatCoin(task.getGainCoin())));
                    }
                } catch (Exception e) {
                    // a malformed mission payload leaves the reward text unchanged
                }
                break;
            case HunterTask.TaskType.TASK_RECOMN:
                holder.setText(R.id.tv_task_reward, String.format(context.getResources().getString(R.string.earn_coin_count), ComnUtil.formatCoin(task.getGainCoin())));
                break;
        }
        TextView textView = holder.getView(R.id.tv_handle);
        // Enabled is reset first because holders are reused; later branches disable the button
        // where needed.
        textView.setEnabled(true);
        if (tabType == HunterTask.MyTaskTab.UNDER_WAY) {
            if (task.getMissionType() == HunterTask.TaskType.TASK_SHARE) {
                // Visibility is not touched on this path, so it stays as the reused holder last
                // set it.
                textView.setText(R.string.daily_task_button_status_todo);
            } else {
                textView.setVisibility(View.VISIBLE);
                initOPBtn(textView, StatusUtil.getStatus(task.getMissionStatus(), 1, task.getReceiveRewardStatus(), 2, false));
            }
        } else if (tabType == HunterTask.MyTaskTab.IS_OVER) {
            // On the over tab, every mission shows finished and its button is disabled.
            textView.setText(R.string.publish_finished);
            textView.setEnabled(false);
        } else if (tabType == HunterTask.MyTaskTab.IS_DONE) {
            // Share missions on the done tab: reward status 1 shows review, 2 shows the
            // take-reward text and returns enabled, 3 shows taken, and any other status returns
            // enabled with the previous text.
            if (task.getMissionType() == HunterTask.TaskType.TASK_SHARE) {
                if (task.getReceiveRewardStatus() == 1) {
                    textView.setText(R.string.task_reward_review);
                } else if (task.getReceiveRewardStatus() == 2) {
                    textView.setText(R.string.task_taken_reward);
                    textView.setEnabled(true);
                    return;
                } else if (task.getReceiveRewardStatus() == 3) {
                    textView.setText(R.string.task_reward_taken);
                } else {
                    return;
                }
            } else {
                // Non-share missions show refused for reward status 4 and done otherwise; both
                // paths reach the disable below.
                if (task.getReceiveRewardStatus() == 4) {
                    textView.setText(R.string.publish_refuse);
                } else {
                    textView.setText(R.string.daily_task_button_status_done);
                }
            }
            textView.setEnabled(false);
        }
    }

    /**
     * Statuses for submitted, complete, over and refused disable the button. The submit-works
     * status only changes the text, keeping the caller's enabled state, and any unknown status
     * leaves the button unchanged.
     */
    public void initOPBtn(final TextView tvOP, int status) {
        switch (status) {
            case StatusUtil.STATUS_WORKS_HAS_SUBMIT:
                tvOP.setText(R.string.task_reward_review);
                tvOP.setEnabled(false);
                break;
            case StatusUtil.STATUS_TASK_COMPLETE:
                tvOP.setText(R.string.daily_task_button_status_done);
                tvOP.setEnabled(false);
                break;
            case StatusUtil.STATUS_TASK_OVER:
                tvOP.setText(R.string.publish_finished);
                tvOP.setEnabled(false);
                break;
            case StatusUtil.STATUS_REFUSE:
                tvOP.setText(R.string.publish_refuse);
                tvOP.setEnabled(false);
                break;
            case StatusUtil.STATUS_SUBMIT_WORKS:
                tvOP.setText(R.string.daily_task_button_status_todo);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isCurType(int pos, ComnAdapter<ItemTask> adapter) {
        // Every position but the last; for a list of 5 that is positions 0 to 3.
        return pos < adapter.getItemCount() - 1;
    }
}
