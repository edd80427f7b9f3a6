/*
 * Shows a daily sign-in strip, a timed treasure box and a list of daily tasks, each filled by its
 * own NetworkManager call. initView builds both RecyclerViews and starts the sign-in and box
 * queries, while onStart refetches the task list each time the fragment starts. The box cooldown
 * is saved in ConfigMgr as "daily_box_interval" in seconds and "box_last_open_time" in
 * milliseconds, and refreshBoxTimer turns those values into a CountDownTimer that keeps the box
 * button disabled. Sign and box clicks block repeat taps until their request answers, and rewards
 * appear in the shared coin dialog.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.listener.ItemClickListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.BoxMission;
import com.ralrilor.app.hunter.network.response.entity.BoxMissionData;
import com.ralrilor.app.hunter.network.response.entity.DailyTask;
import com.ralrilor.app.hunter.network.response.entity.FinishBoxMission;
import com.ralrilor.app.hunter.network.response.entity.QuerySigninMission;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.SignMission;
import com.ralrilor.app.hunter.network.response.entity.SignResult;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.DailyTaskActivity;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.cells.DailySignCell;
import com.ralrilor.app.hunter.ui.adpters.cells.DailyTaskCell;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.ui.view.SpaceItemDecoration;
import com.ralrilor.app.hunter.utils.GuideUtil;
import com.ralrilor.app.hunter.utils.Singleton;
import com.ralrilor.app.hunter.utils.StatusUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

@Activity(DailyTaskActivity.class)
public class DailyTaskFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView signList;
    TextView signButton;
    DrawableTextView boxHintView;
    private ImageView boxIcon;
    TextView boxButton;
    private List<DailyTask> dailyTasks;
    RecyclerView taskList;
    ComnAdapter<SignMission> signAdapter;
    ComnAdapter<DailyTask> taskAdapter;

    /**
     * At most one timer is kept: refreshBoxTimer cancels the old one before replacing it, and
     * onDetach cancels and clears it.
     */
    CountDownTimer boxTimer = null;
    private final int taskLimit = 12;

    DailySignCell    signCell;
    /**
     * Stays null until the sign-in query succeeds; while it is null, a sign click only makes the
     * button clickable again.
     */
    QuerySigninMission signinMission = null;
    /**
     * Set by the box query; a successful box opening shows the dialog and saves the cooldown only
     * when this is non-null.
     */
    BoxMission       boxMission = null;

    /**
     * The dialog is built through this holder's create and reused by both the sign and box success
     * handlers.
     */
    Singleton<ComnDialog> coinDialog = new Singleton<ComnDialog>() {
        @Override
        protected final ComnDialog create() {
            // Needs mActivity, so get() is only reached from callbacks that first check mActivity
            // != null.
            final ComnDialog dialog = new ComnDialog(mActivity, R.layout.dialog_daily_task, Gravity.CENTER, false);
            dialog.getView(R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The share button only dismisses the dialog, the same as the close icon.
            dialog.getView(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    };

    protected int getLayoutId() {
        return R.layout.fragment_daily_task;
    }

    protected void initView(View root) {
        dailyTasks = new ArrayList<>();

        signList = root.findViewById(R.id.rv_sign_list);
        ((View) signList.getParent()).setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signList.setHasFixedSize(true);
        signList.setLayoutManager(layoutManager);
        signList.addItemDecoration(new SpaceItemDecoration(10));
        // The cell is kept in a field because later sign-state changes go through signCell.update
        // rather than through the adapter's data.
        signList.setAdapter(signAdapter = new ComnAdapter<SignMission>(mActivity).regist(signCell = new DailySignCell()));
        signButton = root.findViewById(R.id.tv_sign);
        signButton.setOnClickListener(this);

        boxHintView = root.findViewById(R.id.dtv_box_hint);
        boxIcon = root.findViewById(R.id.iv_box);
        boxButton = root.findViewById(R.id.tv_box_taken);
        boxButton.setOnClickListener(this);

        taskList = root.findViewById(R.id.rv_daily_task);
        taskList.setLayoutManager(new LinearLayoutManager(mActivity));
        taskList.addItemDecoration(new SpaceItemDecoration((int) mActivity.getResources().getDimension(R.dimen.task_space_item_decoration)));
        taskList.setAdapter(taskAdapter = new ComnAdapter<DailyTask>(mActivity).regist(new DailyTaskCell()).setItemListener(new ItemClickListener() {
            @Override
            public final void onClick(@NonNull View v, @NonNull RecyclerView.ViewHolder holder, int position) {
                if (v.getId() == R.id.bt_task_status) {
                    DailyTask task = taskAdapter.getDatas().get(position);
                    if (task != null) {
                        if (task.getStatus() == DailyTask.STATUS_TODO) {
                            switch (task.getBuryId()) {
                                case 14:
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("mission_type", 1);
                                    mActivity.switchFragment(TaskHallFragment.class, bundle);
                                    break;
                            }
                        } else if (task.getStatus() == DailyTask.STATUS_PICK) {
                            rewardDailyMission((TextView) v, task);
                        }
                    }
                }
            }

            @Override
            public final boolean onLongClick(@NonNull View v, @NonNull RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        }));

        // Runs before the box query answers, so a cooldown saved in an earlier session shows at
        // once; the success handler calls it again with fresh values.
        refreshBoxTimer();

        // query sign list
        NetworkManager.querySigninMission(new BaseCallBack<QuerySigninMission>(this) {
            @Override
            public final void onError(Call<CommonResponse<QuerySigninMission>> call, Response<CommonResponse<QuerySigninMission>> response, String e) {
                ToastUtils.showShort(R.string.daily_sign_info_error);
            }

            @Override
            public final void onSuccess(Call<CommonResponse<QuerySigninMission>> call, Response<CommonResponse<QuerySigninMission>> response, QuerySigninMission datas) {
                signinMission = datas;
                if (signinMission != null) {
                    ((View) signList.getParent()).setVisibility(View.VISIBLE);
                    // isSignin of 1 means today's sign-in is already done.
                    boolean isSigned = signinMission.getIsSignin() == 1;
                    int sign_count = signinMission.getHunterContinutyDays();
                    if (signinMission != null && mActivity != null) {
                        signCell.update(isSigned, signAdapter, sign_count, signinMission.getLevelInfo(), signinMission.getMissionList());
                        // The coin shown is the missionList entry at index sign_count, the day
                        // after those already counted. For example, 3 days in a 7-entry list gives
                        // get(3). At 7 of 7 the index is out of range, so the coin is 0 and the
                        // plain taken text is used.
                        int hunterCoin = (sign_count < signinMission.getMissionList().size() && isSigned) ? signinMission.getMissionList().get(sign_count).getHunterCoin() : 0;
                        if (isSigned) {
                            signButton.setEnabled(false);
                            if (hunterCoin != 0) {
                                signButton.setText(String.format(getResources().getString(R.string.daily_sign_taken_tip), hunterCoin));
                            } else {
                                signButton.setText(R.string.daily_sign_taken);
                            }
                        } else {
                            signButton.setEnabled(true);
                            signButton.setText(R.string.daily_sign);
                        }
                    }
                }
            }
        });

        NetworkManager.queryBoxMission(new BaseCallBack<BoxMissionData>(this) {
            @Override
            public final void onError(Call<CommonResponse<BoxMissionData>> call, Response<CommonResponse<BoxMissionData>> response, String e) {
                ToastUtils.showShort(R.string.daily_open_box_get_failed);
            }

            @Override
            public final void onSuccess(Call<CommonResponse<BoxMissionData>> call, Response<CommonResponse<BoxMissionData>> response, BoxMissionData datas) {
                if (mActivity != null && datas != null) {
                    boxMission = datas.getBoxMission();
                    // The interval is in seconds, and integer division gives whole hours, so 7200
                    // shows "2" and 5400 shows "1". Below one hour the float path is used, so 1800
                    // gives 0.5 and shows "0.5", with the decimal separator taken from the default
                    // locale.
                    String hourForShow = String.valueOf(boxMission.getInterval() / 3600);
                    if (boxMission.getInterval() / 3600 == 0) {
                        hourForShow = String.format("%.1f", (boxMission.getInterval() / 3600f));
                    }
                    String tip = String.format(getResources().getString(R.string.daily_open_box_tip), hourForShow);
                    boxHintView.setText(tip);
                    // The cooldown is saved only when the server reports an earlier opening;
                    // otherwise any values already stored stay as they are.
                    if (response.body().getD().getLastOpenedTime()>0){
                        ConfigMgr.add("daily_box_interval", boxMission.getInterval());
                        ConfigMgr.add("box_last_open_time", response.body().getD().getLastOpenedTime());
                    }
                    refreshBoxTimer();
                }
            }
        });
    }

    public void onStart() {
        super.onStart();
        // Runs on every start, so the task list reloads each time the fragment becomes visible
        // again.
        NetworkManager.queryDailyMission(new BaseCallBack<RetDate>(this) {
            @Override
            public final void onError(Call<CommonResponse<RetDate>> call, Response<CommonResponse<RetDate>> response, String e) {
                ((View) taskList.getParent()).setVisibility(View.GONE);
            }

            @Override
            public final void onSuccess(Call<CommonResponse<RetDate>> call, Response<CommonResponse<RetDate>> response, RetDate datas) {
                if (mActivity != null) {
                    taskAdapter.updateDatas(datas.getDailyMission(), -1, false);
                    ((View) taskList.getParent()).setVisibility(View.VISIBLE);
                    // The 500 ms delay gives the list time to show before the step-7 guide is
                    // drawn over the sign and box buttons.
                    signButton.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (GuideUtil.currentStep == 7) {
                                GuideUtil.showGuide8(mActivity, signButton,boxButton);
                            }
                        }
                    }, 500L);
                } else {
                    ((View) taskList.getParent()).setVisibility(View.GONE);
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_box_taken:
                TencentMTA.sendCountEvent("hunter_toggle_daily_tasks_open_treasure_box");
                // Blocks repeat taps while the request is pending; every callback below makes the
                // button clickable again.
                boxButton.setClickable(false);
                NetworkManager.finishBoxMission(new BaseCallBack<FinishBoxMission>(this) {
                    @Override
                    public final void onError(Call<CommonResponse<FinishBoxMission>> call, Response<CommonResponse<FinishBoxMission>> response, String e) {
                        ToastUtils.showShort(R.string.network_tip_get_data_failed);
                        boxButton.setClickable(true);
                    }

                    @Override
                    public final void onSuccess(Call<CommonResponse<FinishBoxMission>> call, Response<CommonResponse<FinishBoxMission>> response, FinishBoxMission datas) {
                        if (boxMission != null && mActivity != null) {
                            ComnDialog dialog = coinDialog.get();
                            ((TextView) dialog.getView(R.id.tv_add_count)).setText(String.format(mActivity.getResources().getString(R.string.daily_add_coin), String.valueOf(datas.getRewardHunterCoin())));
                            dialog.show();
                            ConfigMgr.add("daily_box_interval", boxMission.getInterval());
                            // The cooldown start is the device clock at the time of success, not a
                            // server time.
                            ConfigMgr.add("box_last_open_time", System.currentTimeMillis());
                            refreshBoxTimer();
                        }
                        // Runs even when the dialog was skipped because boxMission or mActivity
                        // was null.
                        boxButton.setClickable(true);
                    }

                    @Override
                    public final void onFail(int errorCode, String e) {
                        // The server's message is shown only when checkErrorCode accepts the code
                        // and the message is not empty; otherwise a generic failure string is
                        // shown.
                        if (NetworkManager.checkErrorCode(errorCode) && !TextUtils.isEmpty(e)) {
                            ToastUtils.showShort(e);
                        } else {
                            ToastUtils.showShort(R.string.daily_open_box_fail);
                        }
                        boxButton.setClickable(true);
                    }
                });
                break;
            case R.id.tv_sign:
                TencentMTA.sendCountEvent("hunter_toggle_daily_tasks_pickup_HCoin");
                signButton.setClickable(false);
                NetworkManager.submitSigninMission(new BaseCallBack<SignResult>(this) {
                    @Override
                    public final void onError(Call<CommonResponse<SignResult>> call, Response<CommonResponse<SignResult>> response, String e) {
                        ToastUtils.showShort(R.string.network_tip_get_data_failed);
                        signButton.setClickable(true);
                    }

                    @Override
                    public final void onSuccess(Call<CommonResponse<SignResult>> call, Response<CommonResponse<SignResult>> response, SignResult datas) {
                        // Signed-in state is updated only when the server confirms isSignin == 1
                        // and an earlier query result exists; otherwise the button just becomes
                        // clickable again.
                        if (datas.getIsSignin() == 1 && mActivity != null && signinMission != null && mActivity != null) {
                            boolean isSigned = true;
                            int sign_count = signinMission.getHunterContinutyDays();
                            // The stored day count predates this sign-in, so one is added for
                            // today. For example, 2 becomes 3, and the next reward read is
                            // missionList.get(3).
                            sign_count += 1;

                            if (signinMission != null && mActivity != null) {
                                signCell.update(isSigned, signAdapter, sign_count, signinMission.getLevelInfo(), signinMission.getMissionList());
                                int hunterCoin = (sign_count < signinMission.getMissionList().size() && isSigned) ? signinMission.getMissionList().get(sign_count).getHunterCoin() : 0;
                                if (isSigned) {
                                    // setEnabled(false) keeps the button inactive after success;
                                    // clickable stays false here on purpose.
                                    signButton.setEnabled(false);
                                    if (hunterCoin != 0) {
                                        signButton.setText(String.format(getResources().getString(R.string.daily_sign_taken_tip), hunterCoin));
                                    } else {
                                        signButton.setText(R.string.daily_sign_taken);
                                    }
                                } else {
                                    signButton.setEnabled(true);
                                    signButton.setText(R.string.daily_sign);
                                }
                            }
                            ComnDialog dialog = coinDialog.get();
                            ((TextView) dialog.getView(R.id.tv_add_count)).setText(String.format(mActivity.getResources().getString(R.string.daily_add_coin), String.valueOf((int) datas.getHunterCoin())));
                            dialog.show();
                        } else {
                            signButton.setClickable(true);
                        }
                    }

                    @Override
                    public final void onFail(int errorCode, String e) {
                        if (NetworkManager.checkErrorCode(errorCode) && !TextUtils.isEmpty(e)) {
                            ToastUtils.showShort(e);
                        } else {
                            ToastUtils.showShort(R.string.daily_sign_submit_error);
                        }
                        signButton.setClickable(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    final void refreshBoxTimer() {
        // Both stored values are boxed and null when never saved, and then the button stays
        // enabled with no timer.
        Long lastOpenBoxTime = ConfigMgr.getLong("box_last_open_time");
        boolean enable = true;
        long remainTime = -1;
        if (lastOpenBoxTime != null && ConfigMgr.getInt("daily_box_interval") != null) {
            int interval = ConfigMgr.getInt("daily_box_interval");
            long currentTime = System.currentTimeMillis();
            // Gives milliseconds left of the cooldown. For example, interval 3600 with the box
            // opened 1,000,000 ms ago gives 3,600,000 − 1,000,000 = 2,600,000.
            remainTime = interval * 1000 - (currentTime - lastOpenBoxTime);
            // Zero or negative remaining time means the cooldown has ended, so the button stays
            // enabled.
            if (remainTime > 0) {
                enable = false;
            }
        }
        setBoxButtonState(enable);
        if (!enable) {
            if (boxTimer != null) {
                boxTimer.cancel();
            }
            // Counts down the remaining milliseconds with one tick per second; onTick writes the
            // text that setBoxButtonState(false) leaves unset.
            boxTimer = new CountDownTimer(remainTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The duration is formatted as a time of day in GMT, which reads as the time
                    // left. For example, 2,600,000 ms shows 00:43:20, and 24 hours or more wraps
                    // past 23:59:59.
                    TimeZone timeZone = TimeZone.getTimeZone("GMT+0:00");
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    sdf.setTimeZone(timeZone);
                    String boxTime = "" + TimeUtils.millis2String(millisUntilFinished, sdf);
                    boxButton.setText(boxTime);
                }

                public void onFinish() {
                    // Re-enabling also puts back the open-box label and removes the clock icon.
                    setBoxButtonState(true);
                }
            };
            boxTimer.start();
        }
    }

    private void setBoxButtonState(boolean state) {
        boxButton.setEnabled(state);
        if (state) {
            boxButton.setText(R.string.daily_open_box);
            boxButton.setGravity(Gravity.CENTER);
            boxButton.setCompoundDrawables(null, null, null, null);
        } else {
            // The disabled state puts a clock icon, sized by time_count_size, left of the
            // countdown text and aligns the text vertically with it.
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.time_count);
            drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.time_count_size), getResources().getDimensionPixelOffset(R.dimen.time_count_size));
            boxButton.setCompoundDrawables(drawable, null, null, null);
            boxButton.setGravity(Gravity.CENTER_VERTICAL);
        }
        // The box icon's enabled state is the opposite of the button's, so it is enabled only
        // during a countdown.
        boxIcon.setEnabled(!state);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelled on detach so later ticks do not update views after the fragment has left its
        // activity.
        if (boxTimer != null) {
            boxTimer.cancel();
            boxTimer = null;
        }
    }

    public void rewardDailyMission(final TextView button, final DailyTask task) {
        // Blocks repeat claims on this row while the request is pending; each callback below makes
        // it clickable again.
        button.setClickable(false);
        NetworkManager.rewardDailyMission(task.getId(), new BaseCallBack<Object>(mActivity) {
            @Override
            public final void onSuccess(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response, Object datas) {
                ToastUtils.showShort(R.string.daily_task_button_status_pick_success);
                button.setClickable(true);
                // The task object and its button are marked done in place, with status 3, without
                // reloading the list.
                task.setStatus(DailyTask.STATUS_DONE);
                StatusUtil.updateStatus(button, 3);
            }

            @Override
            public final void onError(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response, String e) {
                ToastUtils.showShort(R.string.network_tip_get_data_failed);
                button.setClickable(true);
            }

            @Override
            public final void onFail(int errorCode, String e) {
                // Same message rule as the sign and box failures: the server text if accepted and
                // non-empty, otherwise a generic pick-failed string.
                if (NetworkManager.checkErrorCode(errorCode) && !TextUtils.isEmpty(e)) {
                    ToastUtils.showShort(e);
                } else {
                    ToastUtils.showShort(R.string.daily_task_button_status_pick_failed);
                }
                button.setClickable(true);
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
