/*
 * Binds a task-hall row for generic tasks and keeps its status label in step with status events
 * posted on the EventBus. The constructor registers the cell with the EventBus, so unRegist must
 * be called when the cell is dropped, or it stays subscribed. isCurType caches the adapter it is
 * first given, and onStatusChanged uses that reference to find the item and its live holder by
 * position. Binding and event handling both set the label's visibility through
 * updateStatusVisibility, using the item and its specific info, which is freshly parsed through a
 * Gson round trip.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.TaskHallStatusEvent;
import com.ralrilor.app.hunter.network.response.entity.OtherTaskInfo;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.GlideUtil;
import com.ralrilor.app.hunter.utils.GuideUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;
import com.ralrilor.app.hunter.utils.StatusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.item_taskhall_common)
public class TaskHallOtherCell implements ICell<ItemTask> {

    /**
     * Events are handled only when their taskType equals this value, so several cells of this
     * class can listen at once without acting on each other's events.
     */
    private int taskType;

    public TaskHallOtherCell(int taskType) {
        this.taskType = taskType;
        EventBus.getDefault().register(this);
    }

    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set once the onboarding guide has been scheduled, so the guide is shown at most once per
     * cell instance even though position 0 is rebound on every scroll back to the top.
     */
    private boolean isShowed = false;


    /**
     * Stays null until isCurType first runs, and until then onStatusChanged ignores every event.
     */
    private ComnAdapter<ItemTask> adapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChanged(TaskHallStatusEvent event) {
        if (event == null || event.taskType != taskType || adapter == null) {
            return;
        }
        // A stale position, such as pos 7 after the list has shrunk to 5 items, throws inside this
        // block; the exception is only printed and the row is left untouched.
        try {
            ItemTask itemTask = adapter.getDatas().get(event.pos);
            ComnHolder viewHolder = adapter.getHolderByPos(event.pos);
            // When no holder is found for the position, the method returns without changing data
            // or view.
            if (itemTask == null || viewHolder == null) {
                return;
            }
            // parseTaskInfo builds a new object from JSON, so edits to it reach the item only
            // through storeTaskInfo below.
            OtherTaskInfo otherTaskInfo = parseTaskInfo(itemTask);
            if (otherTaskInfo == null) {
                return;
            }
            // Action 2 resets the info's action to 0, and action 3 sets it to 1 and adds one
            // commit, so commitTimes 2 becomes 3. Both actions mark the item as participated. Any
            // other action changes no data and only re-evaluates the label.
            if (event.action == 2) {
                otherTaskInfo.setAction(0);
                storeTaskInfo(otherTaskInfo, itemTask);
                itemTask.setIsParticipation(1);
            } else if ((event.action == 3)) {
                otherTaskInfo.setAction(1);
                otherTaskInfo.setCommitTimes(otherTaskInfo.getCommitTimes() + 1);
                storeTaskInfo(otherTaskInfo, itemTask);
                itemTask.setIsParticipation(1);
            }

            TextView tvTaskStatus = viewHolder.getView(R.id.tv_task_status);
            this.updateStatusVisibility(tvTaskStatus, itemTask, otherTaskInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindViewHolder(int position, final ComnHolder holder, ComnAdapter<ItemTask> adapter) {
        ItemTask itemTask = adapter.getDatas().get(position);
        try {

            //load remote img
            ImageView ivTaskPhoto = holder.getView(R.id.iv_task_photo);
            GlideUtil.loadRoundImage(holder.mContext, itemTask.getMissionIcon(), R.drawable.other_task_icon, ivTaskPhoto);
            //task name
            holder.setText(R.id.tv_task_title, itemTask.getMissionTitle());

            //task remaining coins
            TextView itemSurplusCoinInfo = holder.getView(R.id.tv_surplus_coin_info);
            itemSurplusCoinInfo.setText(String.format(holder.mContext.getString(R.string.taskhall_surplus_coin), ComnUtil.formatCoin(itemTask.getLeftCoinAmount())));

            //task coin unit price and experience points
            TextView tvUnitPrice = holder.getView(R.id.tv_unit_price);
            tvUnitPrice.setText(String.format(holder.mContext.getString(R.string.taskhall_unit_pirce), ComnUtil.formatCoin(itemTask.getUnitCoinPrice()), ComnUtil.formatExp(itemTask.getExp())));

            //task countDown time
            TextView tvSurplusTime = holder.getView(R.id.tv_surplus_time);
            // A left time of zero or less shows the finished text instead of a countdown.
            if (itemTask.getLeftMissionTime() > 0) {
                tvSurplusTime.setText(String.format(holder.mContext.getString(R.string.taskhall_end_time), ComnUtil.formatLeftTime(itemTask.getLeftMissionTime())));
            } else {
                tvSurplusTime.setText(R.string.publish_finished);
            }

            TextView tvTaskStatus = holder.getView(R.id.tv_task_status);
            //task status
            tvTaskStatus.setVisibility(itemTask.getIsParticipation() == 1 ? View.VISIBLE : View.INVISIBLE);
            if (itemTask.getMissionStatus() == HunterTask.TaskStatus.UNDER_WAY) {
                tvTaskStatus.setText(holder.mContext.getResources().getString(R.string.publish_ongoing));
            } else {
                tvTaskStatus.setText(ResourceUtil.getMissionStatusByCode(itemTask.getMissionStatus()));
            }
            OtherTaskInfo otherTaskInfo = parseTaskInfo(itemTask);

            this.updateStatusVisibility(tvTaskStatus, itemTask, otherTaskInfo);

            //guide
            if (position == 0 && !isShowed) {
                isShowed = true;
                holder.getView(R.id.item_root).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GuideUtil.currentStep == 1) {
                            GuideUtil.showGuide2(holder.mContext, holder.getView(R.id.item_root));
                        }
                    }
                }, 300);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public boolean isCurType(int position, ComnAdapter<ItemTask> adapter) {
        if (this.adapter == null) {
            this.adapter = adapter;
        }
        // Claims every position except the last one; with 5 items, positions 0 to 3 match and
        // position 4 is left to another cell.
        return position < adapter.getItemCount() - 1;
    }


    //update the task state
    private static void updateStatusVisibility(TextView tvTaskStatus, ItemTask itemTask, OtherTaskInfo otherTaskInfo) {
        // Missing specific info counts as action 0, as an empty one would.
        int postTaskStatus = StatusUtil.getStatus(itemTask.getMissionStatus(), itemTask.getIsReceive(), otherTaskInfo == null ? 0 : otherTaskInfo.getAction(), 1, false);
        // The label shows only when the item is participated and StatusUtil maps its status,
        // receive flag and action to STATUS_SUBMIT_WORKS. Otherwise it is INVISIBLE, which keeps
        // its layout space.
        tvTaskStatus.setVisibility(itemTask.getIsParticipation() == 1 && postTaskStatus == StatusUtil.STATUS_SUBMIT_WORKS ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Converts the item's specific info, whatever object type holds it, into an OtherTaskInfo by
     * serialising it to JSON and back. Null specific info becomes the JSON literal null, so the
     * method then returns null.
     */
    private OtherTaskInfo parseTaskInfo(ItemTask itemTask) {

        Gson gson = new Gson();
        String taskInfoJson = gson.toJson(itemTask.getMissionSpecificInfo());
        return gson.fromJson(taskInfoJson, new TypeToken<OtherTaskInfo>() {
        }.getType());
    }

    /**
     * Replaces the item's specific info with the edited object, so later parses of this item see
     * the new action and commit count.
     */
    private static void storeTaskInfo(OtherTaskInfo otherTaskInfo, ItemTask itemTask) {
        itemTask.setMissionSpecificInfo(otherTaskInfo);
    }
}
