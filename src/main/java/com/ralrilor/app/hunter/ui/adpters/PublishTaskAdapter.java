/*
 * Renders each of the publisher's tasks as a row with its name, type, a combined status line and
 * total fee, and wires the row's action buttons by mission status. An under-way task can be ended
 * through a confirmation dialog that calls NetworkManager.endMission. On success the item is
 * removed from the adapter's data, the list is redrawn and an EndTaskEvent is posted on the
 * default EventBus. A task under review may show a pay button that swaps a payment fragment into
 * the hosting PublishTaskManagerActivity. Tapping the row area opens PublishTaskDetailActivity,
 * and updateItem refreshes only the fee text of a row already on screen.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.event.EndTaskEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskManagerActivity;
import com.ralrilor.app.hunter.ui.fragment.PublishTaskPayFragment;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;
import com.ralrilor.app.hunter.utils.TaskUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PublishTaskAdapter extends BaseQuickAdapter<ItemTask, BaseViewHolder> {

    /**
     * This value is passed unchanged to the detail screen as "publish_task_detail_type"; the
     * adapter itself never branches on it.
     */
    private int detailType;
    public PublishTaskAdapter(@Nullable List<ItemTask> data, int detailType) {
        super(R.layout.item_publish_task_manage, data);
        this.detailType = detailType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ItemTask item) {
        // The status line joins three code lookups with a middle dot: mission status ·
        // amount-received status · invoice status. The fee is the currency symbol string followed
        // by the formatted consume money.
        helper.setText(R.id.tv_name, item.getMissionTitle()).setText(R.id.tv_task_type,
                TaskUtil.getMissionTypeStr(
                item.getMissionType())).setText(R.id.tv_status, ResourceUtil.getMissionStatusByCode(item.getMissionStatus())
                + "·" + ResourceUtil.getPayStatusByCode(item.getMissionAmountReceivedStatus())
                + "·" + ResourceUtil.getInvoiceStatusByCode(item.getInvoiceStatus())).setText(
                        R.id.tv_total_fee_amount, mContext.getResources().getString(R.string.assets_rmb_unit_symbol ) + ComnUtil.formatCash(item.getConsumeMoney()));

        helper.getView(R.id.btn_scan_data);

        // Recycled rows reuse these buttons, so each case below sets the label and listener again.
        // A status matched by no case keeps the text and listener from the row the button was last
        // bound to.
        Button viewStatus = helper.getView(R.id.btn_done);
        Button viewPay = helper.getView(R.id.btn_pay);
        switch (item.getMissionStatus()){
            case HunterTask.TaskStatus.REVIEW:{
                viewStatus.setText(R.string.publish_button_urge_to_audite);//催审
                viewStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TencentMTA.sendCountEvent("hunter_toggle_tasks_management_any_task_push_review");
                        // The dialog is built anew on each tap from the shared confirm layout and
                        // sized from the dialog_width and dialog_height dimensions.
                        final ComnDialog dialog = new ComnDialog(mContext, R.layout.dialog_publish_task_manage_confirm, Gravity.CENTER, false);
                        dialog.getWindow().setLayout(
                                ((int)mContext.getResources().getDimension(R.dimen.dialog_width)), ((int) mContext.getResources().getDimension(R.dimen.dialog_height)));

                        final int tipRes;
                        // With the urge tip here, the confirm handler below takes its else branch
                        // and only shows the to_do toast.
                        tipRes = R.string.publish_dialog_urge_tip;
                        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(tipRes);
                        //取消
                        View cancelView = dialog.getView(R.id.bt_cancel);
                        // Cancel is shown only for an under-way task, and a task in this branch is
                        // under review, so the cancel button is hidden here.
                        cancelView.setVisibility(item.getMissionStatus() == HunterTask.TaskStatus.UNDER_WAY ? View.VISIBLE : View.GONE);
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        //确定
                        final View confirmView = dialog.getView(R.id.bt_confirm);
                        confirmView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipRes == R.string.publish_dialog_finish_tip) {
                                    NetworkManager.endMission(item.getMissionId(), new BaseCallBack() {
                                        @Override
                                        public void onSuccess(Call call, Response response, Object o) {
                                            ToastUtils.showShort(R.string.publish_button_finished_success);
                                            //更新任务管理列表
                                            PublishTaskAdapter.this.mData .remove(item);
                                            PublishTaskAdapter.this.notifyDataSetChanged();

                                            EventBus.getDefault().post(new EndTaskEvent());
                                        }
                                        @Override
                                        public void onError(Call call, Response response, String error) {
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort(R.string.to_do);//未做
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
                break;
            case HunterTask.TaskStatus.UNDER_WAY:{
                viewStatus.setText(R.string.publish_button_finished);//结束
                viewStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TencentMTA.sendCountEvent("hunter_toggle_tasks_management_any_confirm_finished");
                        final ComnDialog dialog = new ComnDialog(mContext, R.layout.dialog_publish_task_manage_confirm, Gravity.CENTER, false);
                        dialog.getWindow().setLayout(
                                ((int) mContext.getResources().getDimension(R.dimen.dialog_width)), ((int) mContext.getResources().getDimension(R.dimen.dialog_height)));

                        // tipRes is fixed to the finish tip, so the check in the confirm handler
                        // always takes the endMission branch.
                        final int tipRes = R.string.publish_dialog_finish_tip;
                        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(tipRes);

                        //取消
                        View cancelView = dialog.getView(R.id.bt_cancel);
                        // The task here is under way, so cancel stays visible and only dismisses
                        // the dialog.
                        cancelView.setVisibility(item.getMissionStatus() == HunterTask.TaskStatus.UNDER_WAY ? View.VISIBLE : View.GONE);
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        //确定
                        final View confirmView = dialog.getView(R.id.bt_confirm);
                        confirmView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipRes == R.string.publish_dialog_finish_tip) {
                                    NetworkManager.endMission(item.getMissionId(), new BaseCallBack() {
                                        @Override
                                        public void onSuccess(Call call, Response response, Object o) {
                                            ToastUtils.showShort(R.string.publish_button_finished_success);
                                            //更新任务管理列表
                                            PublishTaskAdapter.this.mData.remove(item);
                                            PublishTaskAdapter.this.notifyDataSetChanged();

                                            EventBus.getDefault().post(new EndTaskEvent());
                                        }
                                        @Override
                                        public void onError(Call call, Response response, String error) {
                                            // BaseCallBack has shown a refusal; a failed connection
                                            // comes without a response and is shown here.
                                            if (response == null) {
                                                ToastUtils.showShort(R.string.network_tip_get_data_failed);
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort(R.string.to_do);//未做
                                }
                                // The dialog closes as soon as endMission has been called, not
                                // from its callbacks, so the toast and the list update arrive
                                // after the dialog is gone.
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
                break;
            case HunterTask.TaskStatus.FINISH:{
                // A finished task gets the republish label; tapping it only logs the analytics
                // event and shows the to_do toast.
                viewStatus.setText(R.string.publish_button_republish);//重新发布
                viewStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TencentMTA.sendCountEvent("hunter_toggle_tasks_management_any_republish");
                        ToastUtils.showShort(R.string.to_do);
                    }
                });
            }
                break;
            default:
                break;
        }
        // The pay button can appear only for a task under review, and even then only for some
        // amount-received codes.
        if (item.getMissionStatus() == HunterTask.TaskStatus.REVIEW) {
            switch (item.getMissionAmountReceivedStatus()) {
                // Codes 0 and 1 both show an enabled pay button, and code 2 hides and disables it.
                // Any other code leaves the visibility, enabled state and listener as the row's
                // previous binding set them.
                case 0:
                case 1:
                    viewPay.setVisibility(View.VISIBLE);
                    viewPay.setEnabled(true);
                    viewPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle data = new Bundle();
                            data.putLong("mytask_missionid", item.getMissionId());
                            ((PublishTaskManagerActivity) mContext).switchFragment(PublishTaskPayFragment.class, data);
                        }
                    });
                    break;
                case 2:
                    viewPay.setEnabled(false);
                    viewPay.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            viewPay.setEnabled(false);
            viewPay.setVisibility(View.GONE);
        }

        ((View)viewStatus.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentMTA.sendCountEvent("hunter_toggle_tasks_management_any_task_info");
                Intent intent = new Intent(mContext, PublishTaskDetailActivity.class);
                intent.putExtra("publish_task_manage_for_detail", item.getMissionId());//任务ID
                intent.putExtra("mission_type", item.getMissionType());
                intent.putExtra("publish_task_detail_type", detailType);//传递类型
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Refreshes a row's fee text in place. The position comes from indexOf on the adapter data, so
     * the passed item must equal an entry held there. The money is formatted the same way as in
     * convert.
     */
    public void updateItem(ItemTask item) {
        int position = getData().indexOf(item);
        ((TextView)getViewByPosition(position, R.id.tv_total_fee_amount))
                .setText(mContext.getResources().getString(R.string.assets_rmb_unit_symbol) + ComnUtil.formatCash(item.getConsumeMoney()));
    }

}
