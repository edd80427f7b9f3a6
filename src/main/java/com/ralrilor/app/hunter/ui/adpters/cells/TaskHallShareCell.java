/*
 * Binds a task-hall row for share tasks: icon, title, remaining coins, view and share counts,
 * reward badge, status label, and an action button whose text depends on status, receive flag and
 * participation. The task-specific info is converted into a MarketTaskInfo once per bind and
 * captured by the click handler. That handler loads the task icon and then opens a share carrying
 * the promotion link. An exception during binding is printed, and the views set before the failure
 * keep their new values.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.network.response.entity.MarketTaskInfo;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.ui.view.ShareUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.GlideUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;

import java.text.DecimalFormat;

@LayoutId(R.layout.item_taskhall)
public class TaskHallShareCell implements ICell<ItemTask> {
    @Override
    public void bindViewHolder(int position, final ComnHolder holder, ComnAdapter<ItemTask> adapter) {
        final ItemTask itemTask = adapter.getDatas().get(position);
        try {
            // Round-tripping through JSON turns whatever object holds the specific info into a
            // MarketTaskInfo; null info yields null, hence the fallback below.
            Gson gson = new Gson();
            String taskInfoJson = gson.toJson(itemTask.getMissionSpecificInfo());
            MarketTaskInfo parsed = gson.fromJson(taskInfoJson, new TypeToken<MarketTaskInfo>() {
            }.getType());
            // Missing specific info binds as an empty one, so the rest of the row is still set.
            final MarketTaskInfo marketInfo = parsed != null ? parsed : new MarketTaskInfo();

            //load remote img
            GlideUtil.loadRoundImage(holder.mContext, itemTask.getMissionIcon(), R.drawable.taskhall_icon_bg, holder.getView(R.id.iv_task_photo));
            // The view count comes from the item and the share count from the specific info, and
            // formatCount shortens both, so 1500 shares show as 1.50k.
            holder.setText(R.id.tv_task_title, itemTask.getMissionTitle())
                    .setText(R.id.tv_surplus_coin_info, String.format(holder.mContext.getResources().getString(R.string.taskhall_surplus_coin), ComnUtil.formatCoin(itemTask.getLeftCoinAmount())))
                    .setText(R.id.dtv_look, formatCount(itemTask.getViewTimes()))
                    .setText(R.id.dtv_relay, formatCount(marketInfo.getShareTimes()));

            //task status
            holder.getView(R.id.tv_task_status).setVisibility(itemTask.getIsParticipation() == 1 ? View.VISIBLE : View.INVISIBLE);
            if (itemTask.getMissionStatus() == HunterTask.TaskStatus.UNDER_WAY) {
                holder.setText(R.id.tv_task_status, holder.mContext.getResources().getString(R.string.publish_ongoing));
            } else {
                holder.setText(R.id.tv_task_status, ResourceUtil.getMissionStatusByCode(itemTask.getMissionStatus()));
            }

            // The coin text is disabled once the task has finished or the user has taken part, and
            // stays enabled otherwise.
            holder.getView(R.id.tv_surplus_coin_info).setEnabled(!(itemTask.getMissionStatus() == HunterTask.TaskStatus.FINISH || itemTask.getIsParticipation() == 1));
            TextView tvReward = holder.getView(R.id.tv_reward);
            String reward = String.format(holder.mContext.getResources().getString(R.string.taskhall_reward_coin), ComnUtil.formatCoin(itemTask.getGainCoin()));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(reward);
            //Set font size
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(45);
            // Enlarges only the final character of the formatted reward to 45 px, while the rest
            // keeps the view's own text size.
            spannableString.setSpan(sizeSpan, reward.length() - 1, reward.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReward.setText(spannableString);
            // The reward shows only for a positive gain; GONE also removes its layout space.
            if (itemTask.getGainCoin() > 0){
                tvReward.setVisibility(View.VISIBLE);
            }else{
                tvReward.setVisibility(View.GONE);
            }
            tvReward.setEnabled(itemTask.getMissionStatus() == HunterTask.TaskStatus.UNDER_WAY);

            final TextView tvHandle = holder.getView(R.id.tv_handle_info);
            // The action button is enabled only while the task is ongoing and the item is
            // received, but the listener below is attached in every case.
            tvHandle.setEnabled(itemTask.getMissionStatus() == HunterTask.TaskStatus.UNDER_WAY && itemTask.getIsReceive() == 1);
            tvHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_any_share_for_gift");
                    // The share is built only after the icon has loaded, inside the callback, and
                    // it uses the item and marketInfo captured at this bind.
                    ShareUtil.buildGlideShare(holder.mContext, itemTask.getMissionIcon(), new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Bitmap bmp = (Bitmap) resource;
                            ShareUtil.ShareInfo shareInfo = new ShareUtil.ShareInfo();
                            shareInfo.url = marketInfo.getMissionCompleteMode().getPromotionLink();
                            shareInfo.title = itemTask.getMissionTitle();
                            shareInfo.description = itemTask.getMissionDescription();
                            // A null bitmap falls back to the launcher icon as the thumbnail.
                            shareInfo.thumb = bmp == null ? BitmapFactory.decodeResource(holder.mContext.getResources(), R.mipmap.ic_launcher) : bmp;
                            shareInfo.type = 4;

                            shareInfo.missionId = itemTask.getMissionId();
                            shareInfo.missionType = HunterTask.TaskType.TASK_SHARE;

                            ShareUtil.share(holder.mContext, shareInfo);
                        }
                    });
                }
            });
            // For an ongoing, received task, participated rows show the click count and the others
            // show the relay-reward prompt. An ongoing task that is not received shows the
            // required hunter level. When the task is not ongoing, unparticipated rows show the
            // click count in its unable form and participated rows show the finished text.
            if (itemTask.getMissionStatus() == HunterTask.TaskStatus.UNDER_WAY) {
                if (itemTask.getIsReceive() == 1) {
                    if (itemTask.getIsParticipation() == 1) {
                        tvHandle.setText(String.format(holder.mContext.getString(R.string.taskhall_item_click_count_enable), marketInfo.getGainShareClickTimes()));
                    } else {
                        tvHandle.setText(R.string.taskhall_relay_reward);
                    }
                } else {
                    tvHandle.setText(String.format(holder.mContext.getString(R.string.taskhall_item_need_level), itemTask.getHunterLevel()));
                }
            } else {  //Task is not ongoing
                if (itemTask.getIsParticipation() == 0) {
                    tvHandle.setText(String.format(holder.mContext.getString(R.string.taskhall_item_click_count_unable), marketInfo.getGainShareClickTimes()));
                } else {
                    tvHandle.setText(R.string.publish_finished);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCurType(int position, ComnAdapter<ItemTask> adapter) {
        // Matches all positions except the last, so with 10 items positions 0 to 8 match.
        return position < adapter.getItemCount() - 1;
    }


    /**
     * Counts below 1000, negatives included, print as they are. Larger counts are divided by 1000
     * and printed with two decimals and a k suffix, so 1000 gives 1.00k and 23456 gives 23.46k.
     */
    private static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else {
            DecimalFormat format = new DecimalFormat("#.00k");
            return format.format(count / 1000.0);
        }
    }
}
