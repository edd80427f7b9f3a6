/*
 * Shows one hunter's submitted work for an employer's task and lets the employer refuse it or pay
 * the reward. initView reads the task detail and the hunter completion from the arguments, binds
 * the views and, only when both are present, fetches the works detail. That callback fills the
 * profile, comment and attachment rows and sets the buttons from the reward status. The fetched
 * worksDetail is shared state: onClick does nothing for refuse or pay until it has arrived. Refuse
 * and pay take two taps: the first starts an AnimUtil animation, and a tap made once a button is
 * no longer visible sends the request.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.RewardEvent;
import com.ralrilor.app.hunter.listener.DownLoadListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.HunterComplete;
import com.ralrilor.app.hunter.network.response.entity.UploadFile;
import com.ralrilor.app.hunter.network.response.entity.WorksDetail;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.utils.AnimUtil;
import com.ralrilor.app.hunter.utils.ClickUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.DateUtil;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.SDUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class WorksDetailFragment extends BaseFragment implements View.OnClickListener {

    ImageView portraitView;
    TextView nameView;

    TextView hunterIdView;
    TextView submitTimeView;
    TextView commentsView;
    TextView refuseButton;
    TextView handleButton;

    LinearLayout fileLayout;
    private LinearLayout mainLayout;
    private View spaceView;

    /**
     * Read from the fragment arguments under "employer_task_detail" and "hunter_complete". Either
     * may stay null, and then nothing is fetched.
     */
    private TaskDetail taskDetail;
    HunterComplete hunterComplete;
    /**
     * Set by the fetch callback and read by every later click. It is null until then, and the
     * click branches check for that.
     */
    WorksDetail worksDetail;

    @Override protected int getLayoutId() {
        return R.layout.fragment_detail_reward;
    }

    @Override protected void initView(View view) {
        super.initView(view);

        // Without arguments both stay null; the views are still bound below, but no request is
        // made.
        if(arguments!=null) {
            taskDetail = (TaskDetail) arguments.getSerializable("employer_task_detail");
            hunterComplete = (HunterComplete) arguments.getSerializable("hunter_complete");
        }
        spaceView = view.findViewById(R.id.view_space);
        fileLayout= view.findViewById(R.id.ll_file);
        mainLayout= view.findViewById(R.id.ll_main);
        // Taps on the page body go to onClick, where they may undo a pending confirmation.
        mainLayout.setOnClickListener(this);

        portraitView = view.findViewById(R.id.iv_portrait);
        portraitView.setOnClickListener(this);
        nameView = view.findViewById(R.id.tv_name);
        hunterIdView = view.findViewById(R.id.tv_id);
        submitTimeView = view.findViewById(R.id.tv_submit_time);
        commentsView = view.findViewById(R.id.tv_task_additional_comments);
        refuseButton = view.findViewById(R.id.tv_refuse);
        refuseButton.setOnClickListener(this);
        handleButton = view.findViewById(R.id.tv_handle);
        handleButton.setOnClickListener(this);

        if (hunterComplete != null && taskDetail != null) {
            // The request is keyed on the participation id and the task's partake type. The same
            // participation id also names the local copies of attachments further down.
            NetworkManager.getWorksDetail(hunterComplete.getParticipationId(), taskDetail.getPartakeType(),
                    new BaseCallBack<WorksDetail>() {
                        @Override public void onSuccess(Call<CommonResponse<WorksDetail>> call, Response<CommonResponse<WorksDetail>> response,
                                                        WorksDetail data) {
                            worksDetail = data;
                            // Views are touched only while the fragment still has its activity.
                            if(worksDetail!=null && mActivity != null) {
                                // Status 3 is the state shown with the already-rewarded text:
                                // refuse is hidden and pay is disabled, so isAnyButtonHidden is
                                // already true. Status 4 is the mirror case for a refusal.
                                if (worksDetail.getReceiveRewardStatus() == 3) {
                                    refuseButton.setVisibility(View.GONE);
                                    handleButton.setEnabled(false);
                                    handleButton.setText(R.string.reward_already);
                                } else if (worksDetail.getReceiveRewardStatus() == 4) {
                                    handleButton.setVisibility(View.GONE);
                                    refuseButton.setEnabled(false);
                                    refuseButton.setText(R.string.refuse_already);
                                } else {
                                    // Any other status shows both buttons side by side, each half
                                    // the screen width, for example 540 px each on a 1080 px
                                    // screen. requestLayout makes the changed width take effect.
                                    refuseButton.getLayoutParams().width = ScreenUtils.getScreenWidth()/2;
                                    refuseButton.requestLayout();
                                    handleButton.getLayoutParams().width = ScreenUtils.getScreenWidth()/2;
                                    handleButton.requestLayout();
                                }

                                submitTimeView.setText(String.format(getString(R.string.hunter_submit_time),
                                        DateUtil.formatDateTime(worksDetail.getCreateTime())));
                                PersonalInfoUtil.setCircleImage(portraitView, worksDetail.getAvatar());
                                nameView.setText(worksDetail.getNickname());
                                hunterIdView.setText(String.format(getResources().getString(R.string.main_id),
                                        worksDetail.getHunterId()));

                                // With no comments the whole parent row of commentsView is hidden,
                                // not just the empty text.
                                if (!TextUtils.isEmpty(worksDetail.getAdditionalComments())) {
                                    commentsView.setText(worksDetail.getAdditionalComments());
                                } else {
                                    ((View) commentsView.getParent()).setVisibility(View.GONE);
                                }

                                //附件资料列表
                                List<UploadFile> uploadFileList = worksDetail.getAdditionalFileList();
                                // Each attachment gets its own inflated row appended to
                                // fileLayout. With a null or empty list the whole file section is
                                // hidden instead.
                                if (uploadFileList != null && uploadFileList.size() > 0) {
                                    for (final UploadFile file : uploadFileList) {
                                        View fileView =
                                                LayoutInflater.from(mActivity).inflate(R.layout.wrap_file, null);
                                        LinearLayout.LayoutParams params =
                                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // A top margin of 20 pixels separates consecutive
                                        // attachment rows.
                                        params.setMargins(0, 20, 0, 0);
                                        fileView.setLayoutParams(params);
                                        final TextView tv_file_name = fileView.findViewById(R.id.tv_file_name);
                                        final TextView tv_file_size = fileView.findViewById(R.id.tv_file_size);
                                        final TextView tv_download = fileView.findViewById(R.id.tv_download);
                                        tv_file_name.setText(file.getFileName());
                                        tv_file_size.setText(ComnUtil.formetFileSize(file.getFileSize()));
                                        // The label depends on whether a local copy for this
                                        // participation already exists, so a file downloaded
                                        // earlier opens straight away.
                                        tv_download.setText(
                                                file.localFile(worksDetail.getParticipationId()).exists() ? R.string.open_file
                                                        : R.string.download_file);

                                        tv_download.setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                // The existence check is repeated on each tap rather
                                                // than cached, so a copy deleted after a failed
                                                // download counts as absent again.
                                                if (!file.localFile(worksDetail.getParticipationId()).exists()) {
                                                    tv_download.setText(R.string.downloading);
                                                    // Disabling the label while loading keeps further
                                                    // taps from starting a second download of the same
                                                    // file.
                                                    tv_download.setEnabled(false);
                                                    // The target is created in the "download" directory
                                                    // under the name that getLocalFileName gives for the
                                                    // participation id.
                                                    NetworkManager.downloadFile(file.getFileDownloadAddr(),
                                                            SDUtil.createFile("download",
                                                                    file.getLocalFileName(hunterComplete.getParticipationId())),
                                                            new DownLoadListener() {
                                                                @Override public void onLoading(long progress, long total) {
                                                                    // Only the callback where progress equals total
                                                                    // changes the label. For example, 512 of 2048
                                                                    // changes nothing.
                                                                    if (progress == total) {
                                                                        // The download can finish after the fragment has
                                                                        // left its activity, so the label is touched only
                                                                        // while the fragment is still added.
                                                                        if (isAdded() && mActivity != null && tv_download != null) {
                                                                            tv_download.setText(R.string.open_file);
                                                                            tv_download.setEnabled(true);
                                                                        }
                                                                    }
                                                                }

                                                                @Override public void error(Throwable e) {
                                                                    ToastUtils.showShort(R.string.download_uncompleted);
                                                                    // The partial file goes, so the next tap downloads again.
                                                                    file.localFile(worksDetail.getParticipationId()).delete();
                                                                    if (isAdded() && mActivity != null && tv_download != null) {
                                                                        tv_download.setText(R.string.download_file);
                                                                        tv_download.setEnabled(true);
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    //启动第三方软件打开
                                                    ComnUtil.openFile(mActivity, file.localFile(worksDetail.getParticipationId()));
                                                }
                                            }
                                        });
                                        fileLayout.addView(fileView);
                                    }
                                } else {
                                    fileLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override public void onError(Call<CommonResponse<WorksDetail>> call, Response<CommonResponse<WorksDetail>> response,
                                                      String errorMsg) {
                            // BaseCallBack has shown a refusal; a failed connection comes without
                            // a response and is shown here.
                            if (response == null) {
                                ToastUtils.showShort(R.string.network_tip_get_data_failed);
                            }
                        }
                    });
        }
    }

    /*
     * 点击页面任意处，返回初始状态
     */
    @Override public void onClick(View v) {
        // Taps that ClickUtil.isFastClick flags for the same view id are ignored entirely.
        if(!ClickUtil.isFastClick(v.getId())){
            switch (v.getId()) {
                case R.id.ll_main:
                    // A page tap undoes a pending confirmation only when a button is hidden and
                    // both are still enabled. After a status 3 or 4 result one button is disabled,
                    // so that final state is kept.
                    if (isAnyButtonHidden() && (refuseButton.isEnabled() && handleButton.isEnabled())) {
                        AnimUtil.reset(handleButton, refuseButton);
                    }
                    break;

                case R.id.tv_refuse:
                    // While both buttons are visible, the tap only starts AnimUtil.confim. The
                    // refuse request goes out on a tap made once a button is no longer visible.
                    if (isAnyButtonHidden()) {
                        if (worksDetail == null) {
                            // the details have not arrived: nothing to refuse yet
                        } else if (worksDetail.getReceiveRewardStatus() == 4) {
                            ToastUtils.showShort(R.string.refuse_already);
                        } else {
                            // On success the refuse button shows the refused text and is disabled.
                            // The empty onError leaves the button as it was, so it can be tapped
                            // again.
                            NetworkManager.refuseWorks(worksDetail.getParticipationId(),
                                    new BaseCallBack<WorksDetail>() {
                                        @Override public void onSuccess(Call<CommonResponse<WorksDetail>> call, Response<CommonResponse<WorksDetail>> response,
                                                                        WorksDetail data) {
                                            ToastUtils.showShort(R.string.refuse_already);
                                            refuseButton.setText(R.string.refuse_already);
                                            refuseButton.setEnabled(false);
                                        }

                                        @Override public void onError(Call<CommonResponse<WorksDetail>> call, Response<CommonResponse<WorksDetail>> response,
                                                                      String errorMsg) {
                                        }
                                    });
                        }
                    } else {
                        // The last argument is 0 from the refuse branch and 1 from the pay branch.
                        AnimUtil.confim(refuseButton, handleButton, 0);
                    }
                    break;

                case R.id.tv_handle:
                    if (isAnyButtonHidden()) {
                        if (worksDetail == null) {
                            // the details have not arrived: nothing to pay out yet
                        } else if (worksDetail.getReceiveRewardStatus() == 3) {
                            ToastUtils.showShort(R.string.publish_reward_already);
                        } else {
                            // Paying needs the mission id, the task's mission type, the hunter uid
                            // and the participation id. taskDetail is non-null here, because
                            // worksDetail is only fetched when it was.
                            NetworkManager.handOutCoin(worksDetail.getMissionId(), taskDetail.getMissionType(),
                                    worksDetail.getUid(), worksDetail.getParticipationId(),
                                    new BaseCallBack<WorksDetail>() {
                                        @Override public void onSuccess(Call<CommonResponse<WorksDetail>> call, Response<CommonResponse<WorksDetail>> response,
                                                                        WorksDetail data) {
                                            ToastUtils.showShort(R.string.publish_reward_success);
                                            handleButton.setText(R.string.reward_already);
                                            handleButton.setEnabled(false);
                                            // The task detail and the task lists add the paid price to the consumed amount.
                                            EventBus.getDefault().post(new RewardEvent(worksDetail.getMissionId(), taskDetail.getUnitPrice()));
                                        }

                                        // onFail and onError each show their own toast, and the
                                        // pay button stays enabled for another attempt.
                                        @Override public void onFail(int errNo, String failMsg) {
                                            ToastUtils.showShort(R.string.publish_reward_failed);
                                        }

                                        @Override public void onError(Call<CommonResponse<WorksDetail>> call, Response<CommonResponse<WorksDetail>> response,
                                                                      String errorMsg) {
                                            ToastUtils.showShort(R.string.network_tip_get_data_failed);
                                        }
                                    });
                        }
                    } else {
                        AnimUtil.confim(handleButton, refuseButton, 1);//动画
                    }
                    break;
            }
        }
    }

    /**
     * True when either button is not VISIBLE, whether the status branch in initView hid it or
     * something else did. Refuse and pay treat that as the confirming tap.
     */
    private boolean isAnyButtonHidden() {
        return refuseButton.getVisibility() != View.VISIBLE || handleButton.getVisibility() != View.VISIBLE;
    }
}
