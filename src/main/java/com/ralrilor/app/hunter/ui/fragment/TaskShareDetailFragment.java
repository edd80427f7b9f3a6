/*
 * Shows the details of a share task and lets the user share it. initView sets up the list, its
 * header and the buttons. If the arguments carry a nonzero mission id, it then requests the task
 * detail. The reply is converted into a TaskShare by a Gson round-trip and stored in the taskShare
 * field, which the share and detail-link listeners read, so both do nothing until a load has
 * succeeded. On success the header texts, rewards, progress and button state are filled and the
 * adapter gets the click list; the buttons and the hint stay hidden until then.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.model.TaskShare;
import com.ralrilor.app.hunter.ui.adpters.TaskHallShareDetailAdater;
import com.ralrilor.app.hunter.ui.view.ComnHorProgressView;
import com.ralrilor.app.hunter.ui.view.RewardView;
import com.ralrilor.app.hunter.ui.view.ShareUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.GlideUtil;
import com.ralrilor.app.hunter.utils.WxUtil;

import retrofit2.Call;
import retrofit2.Response;

public class TaskShareDetailFragment extends BaseFragment {

    ImageView taskPhoto;
    TextView missionTitle;
    TextView surplusTime;
    RewardView coinReward;
    RewardView expReward;
    ComnHorProgressView progressView;
    TextView hunterCount;
    TextView scanShare;
    TextView rewardHint;
    private RecyclerView partnersList;
    TextView handleButton;

    /**
     * Null until a detail reply parses; it is set only in onSuccess and read by both click
     * listeners.
     */
    TaskShare taskShare;
    TaskHallShareDetailAdater detailAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taskhall_detail;
    }

    @Override
    protected void initView(View view) {
        scanShare = view.findViewById(R.id.tv_scan_share);
        rewardHint = view.findViewById(R.id.tv_reward_hint);
        handleButton = view.findViewById(R.id.tv_handle);
        // Hidden until a loaded task makes them visible in onSuccess, so nothing can be tapped
        // before data exists.
        rewardHint.setVisibility(View.GONE);
        scanShare.setVisibility(View.GONE);
        handleButton.setVisibility(View.GONE);
        // The share is built only inside onResourceReady, after the app icon has been loaded as a
        // bitmap through Glide.
        handleButton.setOnClickListener(v -> {
            TencentMTA.sendCountEvent("hunter_toggle_task_info_share_details");
            if (taskShare != null) {
                ShareUtil.buildGlideShare(mActivity, taskShare.getAppIcon(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ShareUtil.ShareInfo info = new ShareUtil.ShareInfo();
                        info.url = taskShare.getPromotionLink();
                        info.title = taskShare.getMissionTitle();
                        // Uses the launcher icon as the thumbnail when no bitmap is given.
                        info.thumb = resource != null ? resource : BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
                        info.description = taskShare.getRemark();
                        info.type = WxUtil.TASK_HALL_SHARE;
                        info.missionId = taskShare.getMissionId();
                        // The mission type is sent as 1 here, not the type read from the
                        // arguments.
                        info.missionType = 1;
                        ShareUtil.share(mActivity, info);
                    }
                });
            }
        });
        scanShare.setOnClickListener(v -> {
            // Stays null when no task is loaded; the isEmpty check below then skips navigation, as
            // it does for an empty URL.
            String detailUrl = null;
            if (taskShare != null) {
                detailUrl = taskShare.getDetailUrl();
            }

            if (!TextUtils.isEmpty(detailUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("faq_url", detailUrl);
                bundle.putBoolean("should_block", true);
                mActivity.switchFragment(FAQFragment.class, bundle);
            }
        });
        partnersList = view.findViewById(R.id.rv_partners);
        partnersList.setHasFixedSize(true);
        partnersList.setLayoutManager(new LinearLayoutManager(mActivity));
        detailAdapter = new TaskHallShareDetailAdater();
        partnersList.setAdapter(detailAdapter);
        // The header is inflated without a parent and handed to the adapter. Its view references
        // are kept in fields here and filled in onSuccess.
        View headview = getLayoutInflater().inflate(R.layout.item_taskhall_share_detail_head, null);
        taskPhoto = headview.findViewById(R.id.iv_task_photo);
        missionTitle = headview.findViewById(R.id.tv_task_title);
        surplusTime = headview.findViewById(R.id.tv_task_surplus_time);
        // Hidden until either the remaining time or the finished text is known.
        surplusTime.setVisibility(View.GONE);
        coinReward = headview.findViewById(R.id.rv_coin);
        expReward = headview.findViewById(R.id.rv_exp);
        progressView = headview.findViewById(R.id.pb_progress);
        hunterCount = headview.findViewById(R.id.tv_hunter_count);

        detailAdapter.setHeaderView(headview);
        if (arguments != null) {
            // Missing keys read as 0 from the Bundle. With a missionId of 0 no request is sent and
            // the header stays empty.
            long missionId = arguments.getLong("mytask_missionid");
            int missionType = arguments.getInt("mytask_missiontype");
            int viewEntrance = arguments.getInt("hunter_viewentrance");
            long participationId = arguments.getLong("mytask_participationId");
            if (missionId != 0) {
                // Each callback hides the indicator again after handling the reply, except when it
                // returns early because the fragment is gone.
                mActivity.showLoading();
                NetworkManager.taskDetailForHunter(missionId, missionType, viewEntrance, participationId, new BaseCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response, Object object) {
                        // The reply can arrive after the fragment is detached; returning here
                        // keeps the code below from touching its views.
                        if (mActivity == null || isDetached()) {
                            return;
                        }

                        // The reply object is turned back into JSON and parsed as a TaskShare. A
                        // parse failure is swallowed and taskShare keeps its earlier value, which
                        // is null on a first load, so the block below is skipped.
                        try {
                            Gson gson = new Gson();
                            taskShare = gson.fromJson(gson.toJson(object), new TypeToken<TaskShare>() {
                            }.getType());
                        } catch (Exception e) {
                        }

                        if (taskShare != null) {
                            rewardHint.setVisibility(View.VISIBLE);
                            scanShare.setVisibility(View.VISIBLE);
                            handleButton.setVisibility(View.VISIBLE);
                            // A mission is open when its status is 2 and time is left. Open,
                            // received and already participated gives the relay-again label. Open
                            // and received but not participated shows the unit price as the share
                            // reward. Open but not received shows the required hunter level. Any
                            // closed mission shows the finished text.
                            if (taskShare.getMissionStatus() == 2 && taskShare.getLeftMissionTime() > 0) {
                                if (taskShare.getIsReceive() == 1) {
                                    //以接收
                                    if (taskShare.getIsParticipation() == 1) {
                                        //以参与
                                        handleButton.setText(R.string.taskhall_relay_again);
                                    } else {
                                        //未参与
                                        handleButton.setText(String.format(mActivity.getString(R.string.taskhall_share_to_reward), ComnUtil.formatCoin(taskShare.getUnitPrice())));
                                    }
                                } else {
                                    handleButton.setText(String.format(mActivity.getString(R.string.taskhall_need_match_level), taskShare.getHunterLevel()));
                                }
                            } else {
                                handleButton.setText(R.string.publish_finished);
                            }
                            // Enabled only for an open, received mission, so the level and
                            // finished labels appear on a button that cannot be tapped.
                            handleButton.setEnabled(taskShare.getMissionStatus() == 2 && taskShare.getLeftMissionTime() > 0 && taskShare.getIsReceive() == 1);
                            // The reward line appears only after participation and gives the click
                            // count, gained coin and gained exp.
                            if (taskShare.getIsParticipation() == 1) {
                                rewardHint.setVisibility(View.VISIBLE);
                                rewardHint.setText(String.format(getString(R.string.taskhall_detail_reward_info), taskShare.getHunterRewardClickTimes(), ComnUtil.formatCoin(taskShare.getGainCoin()), ComnUtil.formatExp(taskShare.getGainExp())));
                            } else {
                                rewardHint.setVisibility(View.GONE);
                            }
                            GlideUtil.loadRoundImage(mActivity, taskShare.getAppIcon(), R.drawable.taskhall_icon_bg, taskPhoto);

                            missionTitle.setText(taskShare.getMissionTitle());
                            surplusTime.setVisibility(View.VISIBLE);
                            // Uses the same open test as the button: the remaining time is
                            // formatted only while the mission is open, otherwise the finished
                            // text is shown.
                            if (taskShare.getMissionStatus() == 2 && taskShare.getLeftMissionTime() > 0) {
                                surplusTime.setText(String.format(getContext().getString(R.string.taskhall_detail_surplus_days), ComnUtil.formatLeftTime(taskShare.getLeftMissionTime())));
                            } else {
                                surplusTime.setText(getContext().getString(R.string.taskhall_detail_finished));
                            }
                            coinReward.setRewardType(RewardView.TYPE_COIN).setCoin(taskShare.getUnitPrice());
                            expReward.setRewardType(RewardView.TYPE_EXP).setExp(taskShare.getExp());

                            // The progress bar takes the remaining and total coin amounts, both
                            // converted to doubles.
                            progressView.startProgress(ComnUtil.formatCoinToDouble(taskShare.getLeftCoinAmount()),
                                    ComnUtil.formatCoinToDouble(taskShare.getTotalCoinAmount()));
                            hunterCount.setText(String.valueOf(taskShare.getTotalPartakeMember()));
                            ((View) hunterCount.getParent()).setVisibility(View.VISIBLE);
                            // The click records from the reply become the adapter's new data.
                            detailAdapter.setNewData(taskShare.getClickSituationVoList());
                        }
                        // Reached whether or not parsing succeeded, so a reply that failed to
                        // parse still clears the indicator.
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onError(Call call, Response response, String msg) {
                        if (mActivity == null || isDetached()) {
                            return;
                        }
                        // Only a toast is shown; buttons and header keep whatever state they had.
                        ToastUtils.showShort(R.string.network_tip_get_data_failed);
                        mActivity.hideLoading();
                    }
                });
            }
        }
    }
}
