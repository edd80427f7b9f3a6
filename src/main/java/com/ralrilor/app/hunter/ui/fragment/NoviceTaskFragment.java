/*
 * Lists novice missions under a header that holds a progress bar, a progress text, an overall
 * reward button and a hint, all set as the RecyclerView adapter's header view. Each onStart
 * fetches mission status, refills the task list in place, stores the overall mission and redraws
 * progress. Tapping a row either routes to the screen for that task, chosen by its buryId, or
 * claims that row's reward. The header button claims the overall reward. A receiving flag keeps
 * one claim request in flight, and every callback clears it. An overall claim that succeeds shows
 * a celebration dialog, which is built on first use.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.NoviceTask;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.MainActivity;
import com.ralrilor.app.hunter.ui.activity.NoviceTaskActivity;
import com.ralrilor.app.hunter.ui.adpters.NoviceTaskAdapter;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.NoviceProgressView;
import com.ralrilor.app.hunter.ui.view.ShareUtil;
import com.ralrilor.app.hunter.utils.ClickUtil;
import com.ralrilor.app.hunter.utils.StatusUtil;
import com.ralrilor.app.hunter.utils.Singleton;
import com.ralrilor.app.hunter.utils.WxUtil;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

@Activity(NoviceTaskActivity.class)
public class NoviceTaskFragment extends BaseFragment {

    private RecyclerView taskList;
    NoviceTaskAdapter taskAdapter;

    NoviceProgressView progressView;
    TextView progressText;
    Button receiveButton;

    /**
     * The same list instance is handed to the adapter, so it is only changed in place (clear,
     * addAll) and then notifyDataSetChanged is called; reassigning it would leave the adapter
     * showing the old list.
     */
    List<NoviceTask> tasks;
    /**
     * The overall reward mission; null until the first successful fetch, and it is what the header
     * button claims.
     */
    NoviceTask finishedAllMission;

    TextView hintText;

    /**
     * Writes "processed/total" into the header. The button is enabled only when every mission is
     * done and the overall mission exists with status STATUS_PICK. For example, 5 of 5 with status
     * pick enables it, and 4 of 5 disables it.
     */
    void updateProgressUi(int processed, int total) {
        if(mActivity!=null) {
            progressText.setText(String.format(mActivity.getResources().getString(R.string.novice_novice_task_progress), processed, total));
            // A total of 0 comes from the error path; in that case the button and progress view
            // keep their previous state.
            if (total > 0) {
                receiveButton.setEnabled(processed == total && finishedAllMission != null && finishedAllMission.getFinishStatus() == NoviceTask.STATUS_PICK);
                progressView.updateProgress(processed, total);
            }
        }

        // The hint is shown only for a non-empty description, with the counts appended in
        // parentheses, e.g. 3 and 5 give "(3/5）". Nothing here hides it again later.
        if(finishedAllMission != null && !TextUtils.isEmpty(finishedAllMission.getMissionDescription())){
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(finishedAllMission.getMissionDescription()+String.format("(%1$d/%2$d）",processed,total));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_novice;
    }

    @Override
    protected void initView(View rootView) {
        // The title bar's right button opens the FAQ page, passing the earn-coins URL in the
        // bundle.
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_howto_making_money");
                Bundle bundle = new Bundle();
                bundle.putString("faq_url", Constant.Urls.FAQ_HOW_TO_EARN_COIN_URL);
                mActivity.switchFragment(FAQFragment.class, bundle);
            }
        });

        tasks = new ArrayList<>();
        taskList = rootView.findViewById(R.id.rv_novice_tasks);
        taskList.setFocusable(false);
        taskList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        taskList.setLayoutManager(layoutManager);
        taskAdapter = new NoviceTaskAdapter(tasks);
        taskList.setAdapter(taskAdapter);

        // The header is inflated without a parent; its child views are kept in fields because
        // updateProgressUi and receiveReward write to them later.
        View header = getLayoutInflater().inflate(R.layout.item_novice_header, null);
        progressView = header.findViewById(R.id.ll_novice_progress);
        progressText = header.findViewById(R.id.tv_novice_progress);
        receiveButton = header.findViewById(R.id.bt_receive_reward);
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_pickup_gift_for_newbie");
                // Passing a null view sends receiveReward down the header path (dialog, button
                // text) instead of updating a list row.
                receiveReward(null, finishedAllMission);
            }
        });
        hintText = header.findViewById(R.id.tv_novice_progress_hint);
        // Hidden until a mission description arrives in updateProgressUi.
        hintText.setVisibility(View.GONE);
        taskAdapter.setHeaderView(header);

        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Debounces repeated taps per view id before looking up the tapped task.
                if(!ClickUtil.isFastClick(view.getId())) {
                    NoviceTask task = tasks.get(position);
                    if (task != null) {
                        if (task.getFinishStatus() == NoviceTask.STATUS_TODO) {
                            handleTaskClick(task);
                        } else if (task.getFinishStatus() == NoviceTask.STATUS_PICK) {
                            receiveReward(view, task);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from a task screen refreshes the statuses.
        NetworkManager.getMissionStatusByUid(new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object result) {
                RetDate retDate = (RetDate) result;
                // Views are touched only while the fragment still has an activity and is not
                // detached.
                if(mActivity!= null && !isDetached()) {
                    tasks.clear();
                    tasks.addAll(retDate.getList());
                    finishedAllMission = retDate.getFinishedAllMission();
                    updateProgressUi(retDate.getFinishedMissionAmount(), retDate.getMissionAmount());
                    taskAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, String msg) {
                if(mActivity!= null) {
                    // On error the list is emptied and progress shows 0/0, while
                    // finishedAllMission keeps its last value.
                    tasks.clear();
                    updateProgressUi(0, 0);
                    taskAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * In-flight guard for reward claims; while it is true, further claim taps do nothing and show
     * no message.
     */
    boolean receiving;

    /**
     * A non-null view means a list row: on success that task is set to DONE and the row's status
     * button is updated in place, without refetching. A null view means the overall reward: the
     * dialog is shown and the header button is relabelled and disabled.
     */
    void receiveReward(final View view, final NoviceTask task) {
        if(!receiving) {
            receiving = true;
            NetworkManager.receiveAwards(task.getFreshmanMissionId(), new BaseCallBack(this) {
                @Override
                public void onSuccess(Call call, Response response, Object result) {
                    if(mActivity!= null) {
                        if (view != null) {
                            task.setFinishStatus(NoviceTask.STATUS_DONE);
                            StatusUtil.updateStatus((TextView) view.findViewById(R.id.bt_task_status), task.getFinishStatus());
                        } else {
                            showReceiveDialog();
                            receiveButton.setText(mActivity.getResources().getString(R.string.mail_has_receive));
                            receiveButton.setEnabled(false);
                        }
                    }

                    // The flag is cleared in each of the three callbacks; a callback path that
                    // skipped this would block every later claim.
                    resetReceiving();
                }

                @Override
                public void onFail(int code, String message) {
                    // The server's message is shown only when checkErrorCode accepts the code and
                    // the message is non-empty; otherwise a generic failure text is shown.
                    if(NetworkManager.checkErrorCode(code) && !TextUtils.isEmpty(message)){
                        ToastUtils.showShort(message);
                    }else {
                        ToastUtils.showShort(R.string.novice_taken_reward_failed);
                    }

                    resetReceiving();
                }

                @Override
                public void onError(Call call, Response response, String msg) {
                    ToastUtils.showShort(R.string.network_tip_get_data_failed);

                    resetReceiving();
                }
            });
        }
    }

    void showReceiveDialog(){
        receiveDialog.get().show();
    }

    /**
     * create builds the dialog with mActivity as it is when the dialog is first requested;
     * showReceiveDialog obtains it through get().
     */
    Singleton<ComnDialog> receiveDialog = new Singleton<ComnDialog>() {
        @Override
        protected ComnDialog create() {
            final ComnDialog dialog = new ComnDialog(mActivity, R.layout.dialog_novice_task_receive, Gravity.CENTER, false);

            // One animation instance drives both sun images, so they rotate in step.
            Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            dialog.getView(R.id.iv_left_sun).startAnimation(operatingAnim);
            dialog.getView(R.id.iv_right_sun).startAnimation(operatingAnim);

            dialog.getView(R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The share button only dismisses the dialog, the same as the close icon.
            dialog.getView(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    };

    void resetReceiving() {
        receiving = false;
    }

    /**
     * Maps a task's buryId to an analytics event and a destination. buryId 1 and any id outside
     * 2–11 do nothing. Some ids lead to the same screen: 3 and 4 both open the daily tasks, and 9
     * and 10 both open the task hall.
     */
    void handleTaskClick(NoviceTask task) {
        long buryId = task.getBuryId();
        if(buryId == 1L){
        }else if(buryId == 2L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_7");
            mActivity.switchFragment(PersonalEditFragment.class, null);
        }else if(buryId == 3L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_10");
            mActivity.switchFragment(DailyTaskFragment.class, null);
        }else if(buryId == 4L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_9");
            mActivity.switchFragment(DailyTaskFragment.class, null);
        }else if(buryId == 5L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_6");
            // For buryId 5 only ACTION_SHARE does more than send the event; the mission id is
            // attached to the share info before sharing.
            switch (task.getAction()){
                case NoviceTask.ACTION_SHARE:
                    ShareUtil.ShareInfo shareInfo = ShareUtil.buildHunterShare(mActivity, WxUtil.NOVICE_TASK_SHARE, task.getMissionShareUrl());
                    shareInfo.missionId = task.getFreshmanMissionId();
                    ShareUtil.share(mActivity, shareInfo);
                    break;
            }
        }else if(buryId == 6L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_8");
            mActivity.switchFragment(MailboxFragment.class, null);
        }else if(buryId == 7L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_5");
            mActivity.switchFragment(PersonalFragment.class,null);
        }else if(buryId == 8L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_4");

            // This task opens MainActivity with the "open_world_task" flag instead of switching
            // fragments.
            Intent intent = new Intent(mActivity,MainActivity.class);
            intent.putExtra("open_world_task",true);
            startActivity(intent);
        }else if(buryId == 9L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_3");
            mActivity.switchFragment(TaskHallFragment.class,null);
        }else if(buryId == 10L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_2");
            mActivity.switchFragment(TaskHallFragment.class,null);
        }else if(buryId == 11L) {
            TencentMTA.sendCountEvent("hunter_toggle_newbie_tasks_1");
            mActivity.switchFragment(RecommendFragment.class, null);
        }
    }
}
